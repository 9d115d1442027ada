/*
 * Fee receipt reply: a numeric response code and a Data block wrapping one FeesDetail, which
 * carries the receipt's date and number, the father's name and phone, three amounts, payment mode,
 * cheque number and description, all as strings.
 */
package com.tech.individual.model;

/**
 * The getStudentFeeReceipt reply. Its response code is a number, unlike the other replies.
 */
public class PaymentRecievedModel {
    /**
     * This is an int, while every other reply in this package keeps response as a String, so
     * shared code cannot compare the codes the same way for both.
     */
    int response;
    String msg;
    Data data;

    public int getResponse() {
        return response;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        FeesDetail fee_detail;

        /**
         * The getter is named in camel case although the field is fee_detail; callers use the
         * getter name.
         */
        public FeesDetail getFeeDetail() {
            return fee_detail;
        }

        public class FeesDetail {
            String receipt_date;
            String receipt_no;
            String father_name;
            String father_phone;
            String paid_amount;
            String payable_amount;
            String due_amount;
            String pay_mode;
            String cheque_no;
            String discription;

            public String getReceipt_date() {
                return receipt_date;
            }

            public String getReceipt_no() {
                return receipt_no;
            }

            public String getFather_name() {
                return father_name;
            }

            public String getFather_phone() {
                return father_phone;
            }

            public String getPaid_amount() {
                return paid_amount;
            }

            public String getPayable_amount() {
                return payable_amount;
            }

            public String getDue_amount() {
                return due_amount;
            }

            public String getPay_mode() {
                return pay_mode;
            }

            public String getCheque_no() {
                return cheque_no;
            }

            public String getDiscription() {
                return discription;
            }
        }
    }
}
