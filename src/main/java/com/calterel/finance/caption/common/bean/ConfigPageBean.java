/*
 * Maps a configuration JSON tree with Gson: the root holds apps, which holds a driver and a
 * captain entry, and the driver entry also holds an android entry with a download string. Each
 * class has its own objectFromData that parses a string into that class alone with a new Gson, so
 * a caller can parse the whole document or just one subtree. Fields match JSON keys by name,
 * except the two driver guide fields whose keys contain a slash.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ConfigPageBean extends BaseBean {

    private AppsBean apps;

    /**
     * As with Gson.fromJson, null or empty input returns null and malformed JSON throws
     * JsonSyntaxException; keys absent from the JSON leave their fields null.
     */
    public static ConfigPageBean objectFromData(String str) {

        return new Gson().fromJson(str, ConfigPageBean.class);
    }

    public AppsBean getApps() {
        return apps;
    }

    public void setApps(AppsBean apps) {
        this.apps = apps;
    }

    /**
     * Nested classes are static so Gson can create them without an enclosing instance.
     */
    public static class AppsBean {

        private DriverBean driver;
        private CaptainBean captain;

        /**
         * Parses JSON whose top level is the apps object itself, not the root document.
         */
        public static AppsBean objectFromData(String str) {

            return new Gson().fromJson(str, AppsBean.class);
        }

        public DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverBean driver) {
            this.driver = driver;
        }

        public CaptainBean getCaptain() {
            return captain;
        }

        public void setCaptain(CaptainBean captain) {
            this.captain = captain;
        }

        public static class DriverBean {

            private String faq;
            /**
             * Plain guides key, distinct from the two slash keys guides/preparation and
             * guides/delivery mapped below.
             */
            private String guides;
            private String register;
            private AndroidBean android;
            /**
             * SerializedName is needed because a key with a slash cannot be a Java field name; for
             * example {"guides/preparation":"x"} sets guidesPreparation to x.
             */
            @SerializedName("guides/preparation")
            private String guidesPreparation;
            @SerializedName("guides/delivery")
            private String guidesDelivery;

            public void setRegister(String register) {
                this.register = register;
            }

            public String getRegister() {
                return register;
            }

            /**
             * Expects JSON whose top level is the driver object, for example
             * {"faq":"a","android":{"download":"b"}}.
             */
            public static DriverBean objectFromData(String str) {

                return new Gson().fromJson(str, DriverBean.class);
            }

            public String getGuides() {
                return guides;
            }

            public void setGuides(String guides) {
                this.guides = guides;
            }

            public String getGuidesPreparation() {
                return guidesPreparation;
            }

            public void setGuidesPreparation(String guidesPreparation) {
                this.guidesPreparation = guidesPreparation;
            }

            public String getGuidesDelivery() {
                return guidesDelivery;
            }

            public void setGuidesDelivery(String guidesDelivery) {
                this.guidesDelivery = guidesDelivery;
            }

            public String getFaq() {
                return faq;
            }

            public void setFaq(String faq) {
                this.faq = faq;
            }

            public AndroidBean getAndroid() {
                return android;
            }

            public void setAndroid(AndroidBean android) {
                this.android = android;
            }

            /**
             * Only one key, download, is read from the android object; other keys there are
             * ignored by Gson.
             */
            public static class AndroidBean {

                private String download;

                public static AndroidBean objectFromData(String str) {

                    return new Gson().fromJson(str, AndroidBean.class);
                }

                public String getDownload() {
                    return download;
                }

                public void setDownload(String download) {
                    this.download = download;
                }
            }
        }

        /**
         * Captain entry carries just a faq string, unlike the richer driver entry.
         */
        public static class CaptainBean {

            private String faq;

            public static CaptainBean objectFromData(String str) {

                return new Gson().fromJson(str, CaptainBean.class);
            }

            public String getFaq() {
                return faq;
            }

            public void setFaq(String faq) {
                this.faq = faq;
            }
        }
    }
}
