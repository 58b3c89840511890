/*
 * Declares the Retrofit calls the app makes to its backend. Most methods post form-encoded fields
 * to index.php, with the query parameter p choosing the server action, and relative paths resolve
 * against the base URL of the Retrofit instance that builds this interface. Each method returns a
 * Call that runs only when executed or enqueued, and its reply is parsed into a model, a list of
 * models or a raw ResponseBody. Most actions send a token field alongside user data such as email
 * or phone.
 */
package com.privivan.rkapp.Api;

import com.privivan.rkapp.ModelClasses.BidModel2;
import com.privivan.rkapp.ModelClasses.CommonModel;
import com.privivan.rkapp.ModelClasses.HistoryModel;
import com.privivan.rkapp.ModelClasses.MarketModel;
import com.privivan.rkapp.ModelClasses.PaymentModel;
import com.privivan.rkapp.ModelClasses.ProfileModel;
import com.privivan.rkapp.ModelClasses.RateModel;
import com.privivan.rkapp.ModelClasses.StarlineResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Api {

    @POST
    @FormUrlEncoded
    Call<CommonModel> opt(@Url String Url, @Field("apikey") String apikey, @Field("senderid") String senderid, @Field("number") String number, @Field("message") String message, @Field("format") String format);

    /**
     * This shares its endpoint with loginRaw. This form parses the reply into CommonModel, while
     * loginRaw hands back the unparsed body, which the caller must close to release the
     * connection.
     */
    @FormUrlEncoded
    @POST("index.php?p=login")
    Call<CommonModel> login(@Field("email") String email, @Field("password") String password, @Field("device_id") String device_id, @Field("token") String token);
    @FormUrlEncoded
    @POST("index.php?p=login")
    Call<ResponseBody> loginRaw(@Field("email") String email, @Field("password") String password, @Field("device_id") String device_id, @Field("token") String token);

    @GET("index.php?p=get_time")
    Call<CommonModel> getTime();

    @FormUrlEncoded
    @POST("index.php?p=get_bid_history")
    Call<List<BidModel2>> getBidHistory(@Field("email") String email, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=get_transaction")
    Call<List<HistoryModel>> getTransHistory(@Field("email") String email, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=withdraw_status")
    Call<CommonModel> withdraw_status(@Field("token") String token);


    /**
     * Fetches the markets for one day, and the reply must be a JSON array for the List type to
     * parse.
     */
    @FormUrlEncoded
    @POST("index.php?p=get_market")
    Call<List<MarketModel>> getMarkets(@Field("phone") String phone,@Field("day") String day, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=get_passbook")
    Call<List<BidModel2>> get_passbook(@Field("user") String user, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=get_settings")
    Call<PaymentModel> get_paymentInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=insert_bid")
    Call<CommonModel> sendBids(@Field("bids") String bids, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=register")
    Call<CommonModel> regiter(@Field("name") String name, @Field("email") String email, @Field("phone") String phone, @Field("password") String password, @Field("token") String token, @Field("firebase") String firebase, @Field("refer") String refer, @Field("onesignal_id") String onesignal_id);
    /**
     * Sends only the day, with no token, and the reply is wrapped in a StarlineResponse object
     * rather than a bare list.
     */
    @FormUrlEncoded
    @POST("index.php?p=get_starline_market")
    Call<StarlineResponse> getStarlineMarkets(@Field("day") String day);

    @FormUrlEncoded
    @POST("index.php?p=change_password")
    Call<CommonModel> changePassword(@Field("phone") String phone, @Field("password") String password, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=my_profile")
    Call<ProfileModel> my_profile(@Field("email") String email, @Field("token") String token);
    /**
     * This is the raw twin of my_profile and returns the same endpoint's body unparsed, which the
     * caller must close.
     */
    @FormUrlEncoded
    @POST("index.php?p=my_profile")
    Call<ResponseBody> myProfileRaw(@Field("email") String email, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=get_earning")
    Call<List<ProfileModel>> getAgentsData(@Field("email") String email, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=edit_profile")
    Call<CommonModel> updateProfileData(@Field("name") String name, @Field("email") String email, @Field("contact") String contact,
                                        @Field("bank") String bank, @Field("upi") String upi, @Field("ifsc") String ifsc, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?p=withdraw_request")
    Call<CommonModel> sendWithdraw(@Field("email") String email, @Field("points") String points, @Field("token") String token);


    /**
     * Records a deposit with its approval number and transaction id, and the p value must match
     * the server's action name exactly.
     */
    @FormUrlEncoded
    @POST("index.php?p=add_funds_mjaksd")
    Call<CommonModel> addFund(@Field("email") String email, @Field("points") String points, @Field("name") String name, @Field("approval_no") String approvalNo, @Field("trans_id") String transId, @Field("token") String token);

    /**
     * Posts to create_order.php beside index.php, not through the p parameter, and sends no token.
     */
    @FormUrlEncoded
    @POST("create_order.php")
    Call<CommonModel> create_order(@Field("amount") String amount, @Field("receipt") String receipt);

    @FormUrlEncoded
    @POST("index.php?p=rates")
    Call<RateModel> getRates(@Field("token") String token);

}
