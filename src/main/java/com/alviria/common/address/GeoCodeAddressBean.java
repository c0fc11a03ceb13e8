/*
 * Mirrors the JSON of a reverse-geocode reply so Gson can fill it. The top object holds a
 * RegeocodeBean, which holds an address component with the township and a list of nearby places
 * with names. Fields are private with getters only, so they are set by reflection during parsing;
 * any key absent from the reply leaves its field null.
 */
package com.alviria.common.address;

import java.util.List;

/**
 * 逆地理编码结果: {"regeocode":{"addressComponent":{"township":"…"},"pois":[{"name":"…"}]}}.
 */
public class GeoCodeAddressBean {

    private RegeocodeBean regeocode;

    public RegeocodeBean getRegeocode() {
        return regeocode;
    }

    public static class RegeocodeBean {

        private AddressComponentBean addressComponent;

        /**
         * Null when the reply has no pois key, so callers must check before iterating.
         */
        private List<PoisBean> pois;

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        public List<PoisBean> getPois() {
            return pois;
        }

        public static class AddressComponentBean {

            /**
             * 乡镇
             */
            private String township;

            public String getTownship() {
                return township;
            }
        }

        public static class PoisBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
