/*
 * Plain holder for one store's menus: a store id, an order service type, and three menu payloads
 * for takeout, catering and open dining, each kept as a single string. It carries no parsing or
 * mapping annotations, so the code that fills it decides the format of those strings.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

public class MenuResponseDatabase {

        String storeid;
        String orderServiceType;
         /**
          * Menus are kept as whole strings rather than parsed objects, and turning them back into
          * menu data is left to the code that reads them.
          */
         String takeoutMenuItems;
        String CateringMenuItems ;
        /**
         * Only this field is private; the other four have package access, so classes in this
         * package can set them without the setters.
         */
        private String OpenDiningMenuItems ;

        public String getStoreid() {
                return storeid;
        }

        public void setStoreid(String storeid) {
                this.storeid = storeid;
        }

        public String getOrderServiceType() {
                return orderServiceType;
        }

        public void setOrderServiceType(String orderServiceType) {
                this.orderServiceType = orderServiceType;
        }

        public String getTakeoutMenuItems() {
                return takeoutMenuItems;
        }

        public void setTakeoutMenuItems(String takeoutMenuItems) {
                this.takeoutMenuItems = takeoutMenuItems;
        }

        public String getCateringMenuItems() {
                return CateringMenuItems;
        }

        public void setCateringMenuItems(String cateringMenuItems) {
                CateringMenuItems = cateringMenuItems;
        }

        public String getOpenDiningMenuItems() {
                return OpenDiningMenuItems;
        }

        public void setOpenDiningMenuItems(String openDiningMenuItems) {
                OpenDiningMenuItems = openDiningMenuItems;
        }
}
