package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * The fleet qualification the captain submitted (null certification: nothing submitted yet).
 */
public class AuthDetailBean extends BaseBean {
    /**
     * Null when nothing is submitted yet; check it before reading any certification field.
     */
    private CertificationBean certification;

    public CertificationBean getCertification() {
        return certification;
    }

    /**
     * carteamType 1 is a company fleet, 2 a private one. Status: 0 and 1 under review or passed,
     * 2 failed. Image types: 1 business licence, 2 road transport permit, 3 place of business
     * licence, 5 VAT table, 6 payment proof, 7 photo of the place of business.
     */
    public static class CertificationBean extends BaseBean {
        /**
         * A private fleet (2) submits only carNum and driver licences, so region, address and
         * certification images can be empty.
         */
        private int carteamType;
        /**
         * 0 and 1 both count as under review or passed; only 2 means failed.
         */
        private int status;
        private int carNum;
        private int regionCode;
        private String regionName;
        private String address;
        private List<CertificationImagesBean> certificationImages;
        private List<DriverLicenseImagesBean> driverLicenseImages;

        public int getCarteamType() {
            return carteamType;
        }

        public int getStatus() {
            return status;
        }

        public int getCarNum() {
            return carNum;
        }

        public int getRegionCode() {
            return regionCode;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getAddress() {
            return address;
        }

        public List<CertificationImagesBean> getCertificationImages() {
            return certificationImages;
        }

        public List<DriverLicenseImagesBean> getDriverLicenseImages() {
            return driverLicenseImages;
        }

        public static class CertificationImagesBean extends BaseBean {
            /**
             * Image types skip 4. Match on the code, not on the position in the list.
             */
            private int imageType;
            private String imageUrl;

            public int getImageType() {
                return imageType;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }

        /**
         * Driver licences carry no type; only the url is kept.
         */
        public static class DriverLicenseImagesBean extends BaseBean {
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
