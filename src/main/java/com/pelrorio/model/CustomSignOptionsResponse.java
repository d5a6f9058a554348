/*
 * Holds what an order screen offers as one result object. Each PackageBean has a normal and a gray
 * preview image plus script and video counts. OptionsBean bounds the number of modifications, and
 * the designer and pay method lists supply the ids to send back. Everything is read through
 * getters only, so values stay as parsed.
 */
package com.pelrorio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a custom sign order can be made of: meals (key "package"), modify-time options and the
 * name rule, designers and pay methods.
 */
public class CustomSignOptionsResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * package is a reserved word in Java, so the field is named packageX and Gson's
         * SerializedName maps the JSON key onto it. Renaming the field is harmless, but changing
         * the annotation leaves the list null.
         */
        @SerializedName("package")
        private List<PackageBean> packageX;
        private OptionsBean options;
        private List<DesignerBean> designer;
        private List<PayMethodBean> pay_method;

        public List<PackageBean> getPackageX() {
            return packageX;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public List<DesignerBean> getDesigner() {
            return designer;
        }

        public List<PayMethodBean> getPay_method() {
            return pay_method;
        }

        public static class PackageBean {
            private int id;
            private String name;
            private String preview_image;
            /**
             * A second image URL kept beside preview_image for the same package; the class never
             * derives one from the other.
             */
            private String preview_image_gray;
            private int script_count;
            private int satisfied_video_count;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPreview_image() {
                return preview_image;
            }

            public String getPreview_image_gray() {
                return preview_image_gray;
            }

            public int getScript_count() {
                return script_count;
            }

            public int getSatisfied_video_count() {
                return satisfied_video_count;
            }
        }

        /**
         * regular is the pattern a sign name must match; regular_desc tells the user the rule.
         */
        public static class OptionsBean {
            /**
             * The three counts arrive as independent ints and the class enforces no relation among
             * them. A caller relying on min <= default <= max, for example 1 <= 2 <= 5, must check
             * it itself.
             */
            private int min_modify_times;
            private int max_modify_times;
            private int default_modify_times;
            /**
             * Kept as the raw pattern string and never compiled here. An invalid pattern only
             * fails where a caller hands it to java.util.regex, with PatternSyntaxException.
             */
            private String regular;
            private String regular_desc;

            public int getMin_modify_times() {
                return min_modify_times;
            }

            public int getMax_modify_times() {
                return max_modify_times;
            }

            public int getDefault_modify_times() {
                return default_modify_times;
            }

            public String getRegular() {
                return regular;
            }

            public String getRegular_desc() {
                return regular_desc;
            }
        }

        public static class DesignerBean {
            private int sign_designer_id;
            private String designer_name;
            private String designer_identity;

            public int getSign_designer_id() {
                return sign_designer_id;
            }

            public String getDesigner_name() {
                return designer_name;
            }

            public String getDesigner_identity() {
                return designer_identity;
            }
        }
    }
}
