/*
 * Declares the two form-encoded POST calls of the UPI payment service, resolved against the base
 * URL of whichever client builds the proxy.
 */
package com.privivan.rkapp.upipayment;

import com.privivan.rkapp.ModelClasses.CheckUpiStatusModel;
import com.privivan.rkapp.ModelClasses.UpiPaymentModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpiApi{
    /**
     * Every field is sent as a string, amount included. The reply is parsed into UpiPaymentModel
     * by the custom converter.
     */
    @FormUrlEncoded
    @POST("create-order.php")
    Call<UpiPaymentModel> createOrder(
            @Field("user_token") String userToken,
            @Field("customer_mobile") String customer_mobile,
            @Field("order_id") String order_id,
            @Field("amount") String amount,
            @Field("remark1") String remark1,
            @Field("remark2") String remark2,
            @Field("redirect_url") String redirect_url);


    /**
     * Sends only the token and order id, and the reply is read into CheckUpiStatusModel.
     */
    @FormUrlEncoded
    @POST("check-order-status.php")
    Call<CheckUpiStatusModel> check_order_status(
            @Field("user_token") String userToken,
            @Field("order_id") String order_id);
}
