/*
 * Helpers for file paths and file I/O. They copy an asset out, build folders under external
 * storage named after the package, and turn content, document and file URIs into file system
 * paths. They also share files through a FileProvider and read and write either app-private or
 * arbitrary files. The methods are static and keep no state; the URI lookups funnel into
 * getDataColumn, and installApk relies on getUriForFile, which uses getFileProviderAuthority.
 * Caught I/O errors end in a null or false return, or a printed stack trace, rather than a thrown
 * exception.
 */
package com.pelrorio.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Copies an asset to targetPath/targetFileName, replacing any existing file. Returns true once
     * the whole asset is written and false on any IOException.
     */
    public static boolean copyAssetToFile(Context context, String assetFileName, String targetPath, String targetFileName) {
        File basePath = new File(targetPath);
        if (!basePath.exists()) {
            // mkdir creates only the last folder, so targetPath's parent must already exist.
            // Otherwise the open below fails and the method returns false.
            basePath.mkdir();
        }
        String finalPath = StringUtils.join(basePath, File.separator, targetFileName);
        File finalFile = new File(finalPath);
        if (finalFile.exists()) {
            finalFile.delete();
        }
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream inputStream = context.getResources().getAssets().open(assetFileName);
             FileOutputStream outputStream = new FileOutputStream(finalFile)) {
            byte[] bytes = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. A 2500-byte asset is copied
            // in chunks of 1024, 1024 and 452.
            while ((length = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, length);
            }
            return true;
        } catch (IOException e) {
            LogUtils.error(context, TAG, "error to copy assets");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gives <external storage>/<package>/download_files/ with a trailing separator. Unlike
     * getGifDir, it does not create the folder.
     */
    public static String getDownloadDir(Context context) {
        Object[] parts = new Object[4];
        parts[0] = Environment.getExternalStorageDirectory();
        parts[1] = File.separator;
        parts[2] = context.getPackageName();
        parts[3] = "/download_files/";
        return StringUtils.join(parts);
    }

    /**
     * FileProvider.getUriForFile looks the provider up by this string, so it has to equal the
     * authority declared for the provider.
     */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }

    /**
     * Same layout as getDownloadDir, but under /gif/. mkdirs also creates any missing parent
     * folders before the path is returned.
     */
    public static String getGifDir(Context context) {
        Object[] parts = new Object[4];
        parts[0] = Environment.getExternalStorageDirectory();
        parts[1] = File.separator;
        parts[2] = context.getPackageName();
        parts[3] = "/gif/";
        String path = StringUtils.join(parts);
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        return path;
    }

    /**
     * Builds the path only; the folder is not created here.
     */
    public static String getCacheImageDir(Context context) {
        Object[] parts = new Object[4];
        parts[0] = Environment.getExternalStorageDirectory();
        parts[1] = File.separator;
        parts[2] = context.getPackageName();
        parts[3] = "/cacheImage/";
        return StringUtils.join(parts);
    }

    /**
     * Returns the _data column of the first row matching selection. It returns null when the query
     * gives no cursor or no row. selection is used as literal SQL, since no arguments are passed
     * with it.
     */
    public static String getDataColumn(Context context, Uri uri, String selection) {
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        String result = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_data");
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * For a document URI, the id after the colon is looked up in the external images table, e.g.
     * document id "image:42" queries _id 42. Any other URI is queried directly for its DATA
     * column. Null comes back when no row matches.
     */
    public static String getFilePathFromContentUri(Context context, Uri uri) {
        String filePath = null;
        String[] filePathColumn = {"_data"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String id = split[1];
            String selection = BaseColumns._ID + "=?";
            // The id is passed as a bound argument for the ? in selection rather than pasted into
            // the SQL.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, selection, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            String columnName = MediaStore.Images.Media.DATA;
            String[] projection = {columnName};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(columnName);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * From Android N on, a content URI from the FileProvider is returned, since the platform
     * refuses file URIs handed to other apps there. Older versions get a plain file URI.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = getFileProviderAuthority(context);
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * The read grant lets the package installer open the content URI that getUriForFile returns on
     * Android N and later. NEW_TASK allows starting from a non-Activity context.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUriForFile(context, file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Reads a file from the app's private files folder; openFileInput takes a bare file name, not
     * a path. The bytes are decoded in the platform default charset. Null input or any exception,
     * such as a missing file, gives null.
     */
    public static String readFileAsString(Context context, String filePath) {
        if (context == null || filePath == null) {
            return null;
        }

        try {
            FileInputStream inputStream = context.openFileInput(filePath);
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int length;
            while ((length = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, length);
            }
            inputStream.close();
            // Decoded once as a whole, so a character split across two reads stays whole.
            return outputStream.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, creating parent folders first. I/O errors are
     * swallowed, so callers cannot tell whether the file was written.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, String path) {
        BufferedOutputStream bos = null;
        try {
            File file = new File(path);
            // The parent folder is everything before the last separator, e.g. "/sdcard/a/b.jpg"
            // gives "/sdcard/a".
            String fileFolder = path.substring(0, path.lastIndexOf(File.separator));
            File folder = new File(fileFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // createNewFile does nothing when the file exists, and FileOutputStream then truncates
            // it, so an old image is overwritten.
            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (IOException e) {

        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Uses the same folder handling as saveBitmapAsJpeg. Any existing file is overwritten, and
     * errors only print a stack trace.
     */
    public static void writeBytesToFile(byte[] bytes, String saveFile) {
        File file = new File(saveFile);
        String folder = saveFile.substring(0, saveFile.lastIndexOf(File.separator));
        File tempPathFolder = new File(folder);
        if (!tempPathFolder.exists()) {
            tempPathFolder.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(saveFile);
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps media and download document URIs, content URIs and file URIs to a file path. Returns
     * null for other document authorities, a download id that is neither numeric nor "raw:" and a
     * path, or when no row is found.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getPathFromUri(Context context, Uri uri) {
        // Document URIs are matched by provider authority. A document from any other provider
        // falls through to the final null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的uri，则取出document id
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + docId.split(":")[1];
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // 新版系统的id可能是"raw:"加文件路径, 或不是数字
                if (docId.startsWith("raw:")) {
                    // e.g. "raw:/storage/emulated/0/Download/a.pdf" gives
                    // "/storage/emulated/0/Download/a.pdf".
                    return docId.substring("raw:".length());
                } else if (!TextUtils.isDigitsOnly(docId)) {
                    // This check runs before Long.valueOf, so a non-numeric id returns null
                    // instead of throwing NumberFormatException.
                    return null;
                }
                // 如果是downloads.document类型的uri, 获取id
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads")
                        , Long.valueOf(docId));
                return getDataColumn(context, contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri
            return getDataColumn(context, uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri,直接获取图片对应的路径
            return uri.getPath();
        }
        return null;
    }

    /**
     * Writes content into the app's private files folder, replacing any earlier contents. Null or
     * empty content, or an empty name, leaves the file untouched. The bytes use the platform
     * default charset, which is the same charset readFileAsString decodes with.
     */
    public static void writeStringToFile(Context context, String filePath, String content) {
        if (content == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            // On success, close runs both here and in finally; a second close on a
            // FileOutputStream has no effect.
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
