/*
 * Shares images and web links through the Umeng social SDK from one process-wide instance. A
 * caller sets the shared UMShareListener, then calls a share method with an Activity. Each method
 * decodes the thumbnail file into a bitmap and wraps it as a UMImage. It then sends that image
 * alone or as the thumbnail of a UMWeb link; shareWebPage also adds a title and description.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {

    /**
     * Shared by every share call, so a listener set for one screen stays in place for later shares
     * until it is replaced. It is null until setCallback is called.
     */
    private UMShareListener callback;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ShareManager instance = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return instance;
    }

    public void setCallback(UMShareListener callback) {
        this.callback = callback;
    }

    public void shareImage(Context context, SHARE_MEDIA share_media, String thumb) {
        // decodeFile returns null when the path is missing or is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(thumb);
        UMImage umImage = new UMImage(context, bitmap);

        // The cast throws ClassCastException unless context is an Activity.
        ShareAction shareAction = new ShareAction((Activity) context);
        shareAction.setPlatform(share_media).setCallback(callback);
        shareAction.withMedia(umImage);
        shareAction.share();
    }

    public void shareImageWithLink(Context context, SHARE_MEDIA share_media, String thumb, String link) {
        Bitmap bitmap = BitmapFactory.decodeFile(thumb);
        UMImage umImage = new UMImage(context, bitmap);

        ShareAction shareAction = new ShareAction((Activity) context);
        shareAction.setPlatform(share_media).setCallback(callback);
        // Unlike shareWebPage, this link carries only the thumbnail, with no title or description.
        UMWeb web = new UMWeb(link);
        web.setThumb(umImage);
        shareAction.withMedia(web);
        shareAction.share();
    }

    public void shareWebPage(Context context, SHARE_MEDIA share_media, String thumb, String link, String title, String desc) {
        Bitmap bitmap = BitmapFactory.decodeFile(thumb);
        UMImage umImage = new UMImage(context, bitmap);

        ShareAction shareAction = new ShareAction((Activity) context);
        shareAction.setPlatform(share_media).setCallback(callback);

        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(umImage);
        shareAction.withMedia(web);

        shareAction.share();
    }
}
