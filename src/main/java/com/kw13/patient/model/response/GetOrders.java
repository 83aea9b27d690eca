/*
 * Models an order-list response as a list of orders, each carrying its amounts as strings, a
 * status code and text, doctor and hospital details, two action flags and the products it
 * contains.
 */
package com.kw13.patient.model.response;

import java.util.List;

/**
 * 名医药品订单
 */

public class GetOrders {
    public List<OrderBean> order;

    public static class OrderBean {

        public int id;
        public String h_id;
        public String no;
        public String created_at;
        public String price;
        public String ship_price;
        public String total_price;
        public String state;
        public String state_text;
        public String type;
        public String title;
        public String doctor_name;
        public String hospital;
        public boolean can_buy_again;
        public String avatar;
        public boolean can_confirm_receive;
        /**
         * Product lines of this order; each holds its own count and unit price string.
         */
        public List<ProductsBean> products;

        public static class ProductsBean {
            public int id;
            public String image;
            public String title;
            public int num;
            public String price;
        }
    }

}
