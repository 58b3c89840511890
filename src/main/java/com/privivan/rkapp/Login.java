/*
 * Signs a user in with a phone number and password, then loads the profile before opening
 * SelectType. loginProcess validates the form, shows a blocking loading dialog and posts the
 * credentials with the stored device id. A "success" result saves the sign-in and calls
 * fetchProfileData, which fills Constants.PROFILE and then either undoes the sign-in for a
 * "duplicate" result or saves the unique key and device id and moves on. Both responses are read
 * as raw text and passed through parseServerObject, so text around the JSON object is tolerated. A
 * saved sign-in skips the form, and the contact buttons start a phone call or open a chat link.
 */
package com.privivan.rkapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.ProfileModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;
import com.hbb20.CountryCodePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {
    private static final String TAG = "Login";
    /**
     * Despite its name, the email field holds the phone number: init registers it with the country
     * picker, and requests read the full number from the picker rather than from the field.
     */
    private EditText  email, pass;
    private CountryCodePicker ccp;
    private PrefManager prefManager;
    /**
     * Created by prgressDialoge and cancelled on every terminal path of both request callbacks.
     * After a successful login it stays open until the profile response arrives.
     */
    private AlertDialog dialog;
    /**
     * Request code that onRequestPermissionsResult matches against to recognise the phone-call
     * permission request.
     */
    private static final int PERMISSION_CODE =  13821;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_login );
        init();
        // getTime is called here only to log the converted time; its result is not used.
        Log.d(TAG, "onCreate:getTime "+getTime());
        // A saved sign-in goes straight to SelectType, and finish removes this screen from the
        // back stack.
        if (prefManager.getAlreadySignin()){
            startActivity( new Intent( getApplicationContext() , SelectType.class ) );
            finish();
        }
        findViewById( R.id.login ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginProcess();
            }
        } );
        findViewById( R.id.no_account ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( getApplicationContext() , Register.class );
                // Clearing the top and then finishing means back from Register does not return to
                // this form.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity( intent );
                overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
                finish();
            }
        } );
        findViewById( R.id.forgot ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is only checked for being non-empty. Both extras carry the picker's
                // full number, which includes the country code, and changPass marks the flow as a
                // password reset.
                if(!email.getText().toString().equals( "" )){
                    startActivity( new Intent( getApplicationContext() , PhoneVerification.class ).putExtra( "ForgotPhoneVerification" , ccp.getFullNumber() ).putExtra( "phone" , ccp.getFullNumber() ).putExtra( "changPass" , "yes" ) );
                }else {
                    Toast.makeText( Login.this, "Enter Phone number to recover your account!", Toast.LENGTH_SHORT ).show();
                }

            }
        } );
        findViewById( R.id.call_btn ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callIntent( "5550100000" );
            }
        } );
        findViewById( R.id.wa_btn ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatssApp();
            }
        } );
    }

    /**
     * Opens a chat link with a fixed number through whichever app handles the URL.
     */
    private void openWhatssApp() {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);

        String url = "https://api.whatsapp.com/send?phone="+ "+915550100000";
        sendIntent.setData(Uri.parse(url));
        startActivity(sendIntent);
    }

    /**
     * Without the CALL_PHONE permission, this only requests it and places no call, so the user
     * must tap again after granting. Any exception is logged and swallowed.
     */
    private void callIntent(String number) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            if(checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                checkAndRequestPermissions();
            } else {
                startActivity(callIntent);
            }
        }catch(Exception e){
            Log.d( TAG, "callIntent: "+e.getMessage() );
        }
    }
    /**
     * Returns true if the permission is already granted; otherwise it starts the system request
     * and returns false. callIntent ignores the return value.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCall = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCall != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded
                    .toArray(new String[listPermissionsNeeded.size()]),PERMISSION_CODE);
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ) {

                }
            }
        }
    }
    private void init() {
        email = findViewById( R.id.login_email );
        pass = findViewById( R.id.login_pass );
        prefManager = new PrefManager(getApplicationContext());
        ccp = findViewById(R.id.ccp );
        ccp.registerCarrierNumberEditText(email );
    }

    /**
     * The checks stop at the first failure, so at most one field shows an error. For example, a
     * 9-character phone number gets the "incorrect email address" error, and the password is not
     * checked. The number needs at least 10 characters and the password at least 6.
     */
    private Boolean validate(){
        Boolean result = true;
        if(email.getText().toString().isEmpty()) {
            email.setError( "Enter Email address" );
            result = false;
        }else if (email.getText().toString().length() < 10) {
            email.setError( "incorrect email address" );
            result = false;
        }else if(pass.getText().toString().isEmpty()){
            pass.setError( "Enter Password" );
            result = false;
        }else if (pass.getText().toString().length() < 6 ) {
            pass.setError( "incorrect password" );
            result = false;
        }
        return result;
    }

    private void loginProcess() {
        if (!validate()){
            return;
        }
        // The dialog must exist before the request, because every callback path below cancels it.
        prgressDialoge();
        // The full number is the country code followed by the entered digits, and the same value
        // is later saved as the phone number.
        final String phone = ccp.getFullNumber();
        String password = pass.getText().toString();
        Log.d("AppDebug", "login request phone=" + phone + ", device_id=" + prefManager.getDeviceId());
        RetrofitClint.getInstance();
        Call<ResponseBody> call = RetrofitClint.getApi().loginRaw(phone, password, prefManager.getDeviceId(), Constants.TOKEN);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // A response body can be read only once, so it is copied into raw here. For
                    // non-2xx statuses the body is null, and the error body is used so its text is
                    // still parsed.
                    String raw = "";
                    if (response.body() != null) {
                        raw = response.body().string();
                    }
                    if (raw.isEmpty() && response.errorBody() != null) {
                        raw = response.errorBody().string();
                    }
                    Log.d("AppDebug", "login url=" + call.request().url());
                    Log.d("AppDebug", "login HTTP " + response.code() + " raw=" + raw);

                    if (raw == null || raw.trim().isEmpty()) {
                        dialog.cancel();
                        Toast.makeText(Login.this, "Response null", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A null result means no braces were found or the JSON did not parse; both
                    // cases are reported as an HTML response.
                    JSONObject json = parseServerObject(raw, "login");
                    if (json == null) {
                        dialog.cancel();
                        Toast.makeText(Login.this, "Server returned HTML. Check base URL/network.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A missing "result" key falls back to the raw text. That text always contains
                    // braces at this point, so it can never equal "success" or "block" and ends in
                    // the failure branch.
                    String result = json.optString("result", raw);
                    String name = json.optString("name", "");
                    Log.d("AppDebug", "login parsed result=" + result + ", name=" + name);

                    // On success the dialog stays open; fetchProfileData closes it when the
                    // profile request finishes.
                    if(result.equals("success")) {
                        prefManager.setAlreadySignin(true);
                        prefManager.setPhoneNumber(phone);
                        prefManager.setUsername(name);
                        fetchProfileData();
                    }else if (result.equals("block")){
                        dialog.cancel();

                        Toast.makeText(Login.this, "You are blocked by admin due to suspicious activities", Toast.LENGTH_SHORT).show();
                    }else {
                        dialog.cancel();
                        Toast.makeText(Login.this, "Fail! incorrect email or password", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    dialog.cancel();
                    Log.d("AppDebug", "login parse error: " + e.getMessage(), e);
                    Toast.makeText(Login.this, "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                dialog.cancel();
                Toast.makeText(Login.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("AppDebug", "login onFailure: " + t.getMessage(), t);
            }
        });
    }
    /**
     * Builds a non-cancellable loading dialog and stores it in the shared field, so the user
     * cannot dismiss it while a request is running.
     */
    private void prgressDialoge(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from( getApplicationContext() );
        View dialogueView = inflater.inflate( R.layout.layout_loading_item, null);
        builder.setView(dialogueView);
        builder.setCancelable( false );
        dialog = builder.create();
        // A transparent window background lets only the inflated loading layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void fetchProfileData(){
        RetrofitClint.getInstance();
        // Uses the phone number that loginProcess saved just before calling this method.
        Call<ResponseBody> call = RetrofitClint.getApi().myProfileRaw(prefManager.getPhoneNumber(), Constants.TOKEN);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    String raw = "";
                    if (response.body() != null) {
                        raw = response.body().string();
                    }
                    if (raw.isEmpty() && response.errorBody() != null) {
                        raw = response.errorBody().string();
                    }
                    Log.d("AppDebug", "profile url=" + call.request().url());
                    Log.d("AppDebug", "profile HTTP " + response.code() + " raw=" + raw);

                    if (raw == null || raw.trim().isEmpty()) {
                        dialog.cancel();
                        Toast.makeText(Login.this, "Response null", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    JSONObject json = parseServerObject(raw, "profile");
                    if (json == null) {
                        dialog.cancel();
                        Toast.makeText(Login.this, "Server returned HTML. Check base URL/network.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Missing keys become empty strings, except points, which defaults to "0", so
                    // later getters never return null for these fields.
                    ProfileModel profileModel = new ProfileModel();
                    profileModel.setId(json.optString("id", ""));
                    profileModel.setName(json.optString("name", ""));
                    profileModel.setEmail(json.optString("email", ""));
                    profileModel.setPhone(json.optString("phone", ""));
                    profileModel.setPoints(json.optString("points", "0"));
                    profileModel.setDevice_id(json.optString("device_id", ""));
                    profileModel.setBank(json.optString("bank", ""));
                    profileModel.setUpi(json.optString("upi", ""));
                    profileModel.setShare(json.optString("share", ""));
                    profileModel.setIfsc(json.optString("ifsc", ""));
                    profileModel.setVersion(json.optString("version", ""));
                    profileModel.setUrl(json.optString("url", ""));
                    profileModel.setGuessing_app(json.optString("guessing_app", ""));
                    profileModel.setWebsite(json.optString("website", ""));
                    profileModel.setResult(json.optString("result", ""));
                    // The profile is stored in Constants.PROFILE before the dialog closes and
                    // before SelectType starts.
                    Constants.PROFILE = profileModel;
                    dialog.cancel();

                    // A "duplicate" result undoes the sign-in saved in loginProcess, so the next
                    // launch shows this form again instead of skipping to SelectType.
                    if(Constants.PROFILE.getResult().equals("duplicate")) {
                        prefManager.setAlreadySignin(false);
                        prefManager.setPhoneNumber( null );
                        prefManager.setUsername( null );
                        phoneDuplicate();
                    }
                    else {
                        // The profile email becomes the unique key that History sends with its
                        // request.
                        prefManager.setUniqueKey(Constants.PROFILE.getEmail());
                        // The device id is overwritten only when the server returns a non-empty
                        // one; otherwise the locally stored id is kept.
                        if (!(Constants.PROFILE.getDevice_id() == null || Constants.PROFILE.getDevice_id().isEmpty())) {
                            prefManager.setDeviceId(Constants.PROFILE.getDevice_id());
                        }
                        Log.d("AppDebug", "profile parsed name=" + Constants.PROFILE.getName() + ", phone=" + Constants.PROFILE.getPhone() + ", points=" + Constants.PROFILE.getPoints());
                        Intent intent = new Intent(getApplicationContext(), SelectType.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                } catch (Exception e) {
                    dialog.cancel();
                    Log.d("AppDebug", "profile parse error: " + e.getMessage(), e);
                    Toast.makeText(Login.this, "check internet connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                dialog.cancel();
                Log.d("AppDebug", "profile onFailure: " + t.getMessage(), t);
                Toast.makeText(Login.this, "check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Extracts the JSON object from a response that may be wrapped in other text; null if none is found.
    private JSONObject parseServerObject(String raw, String name) {
        // Returns null for null input, for text without a brace pair and for malformed JSON, and
        // callers treat every null the same way.
        if (raw == null) return null;
        try {
            String trimmed = raw.trim();
            // Fast path for a body that is a JSON object on its own.
            if (trimmed.startsWith("{")) return new JSONObject(trimmed);

            // Otherwise it takes everything from the first '{' to the last '}'. For example,
            // "<p>{\"result\":\"success\"}</p>" yields {"result":"success"}.
            int first = trimmed.indexOf('{');
            int last = trimmed.lastIndexOf('}');
            // Requiring last after first rejects text with only one brace kind or with a '}' that
            // appears before the first '{'.
            if (first >= 0 && last > first) {
                String json = trimmed.substring(first, last + 1);
                Log.d("AppDebug", name + " extracted json=" + json);
                return new JSONObject(json);
            }
            // Only the first 500 characters are logged, to keep long HTML pages out of the log.
            Log.d("AppDebug", name + " non-json response snippet=" + (trimmed.length() > 500 ? trimmed.substring(0, 500) : trimmed));
            return null;
        } catch (Exception e) {
            Log.d("AppDebug", name + " json parse failed: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Formats the current time to the minute in the default zone, parses it back, and reformats it
     * in UTC with a literal GMT suffix. Seconds are lost in the round trip. For example, 14:05 at
     * UTC+5:30 becomes 08:35 AM GMT in the time part.
     */
    private String getTime() {
        Date currentTime = Calendar.getInstance().getTime();
        String pattern = "yyyy-MM-dd HH:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String date = sdf.format(currentTime);
        String gmtPattern = "yyyy-MM-dd HH:mm a 'GMT'";
        SimpleDateFormat sdf2 = new SimpleDateFormat(gmtPattern, Locale.US);
        SimpleDateFormat sdf3 = new SimpleDateFormat(pattern);
        Date date1 = null;
        sdf2.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        try {
            date1 = sdf3.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Depends on the parse above succeeding; the output uses a US locale while both local
        // formats use the default locale.
        String newstring = sdf2.format(date1);
        Log.d(TAG, "getTime: "+newstring);
        return newstring;
    }

    /**
     * Shown when the profile result is "duplicate". It is not cancellable, so the user must choose
     * Contact, which opens the support chat, or Cancel, which closes the dialog and this screen.
     */
    private void phoneDuplicate(){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Your number is duplicate in database contact admin");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Contact",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        intentMessageTelegram();

                    }
                });
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * setPackage restricts the link to one messaging app. If that app is missing, startActivity
     * throws, and the catch shows a toast instead.
     */
    void intentMessageTelegram(){
        try {
            Intent main = new Intent(Intent.ACTION_VIEW);
            main.setData(Uri.parse("http://telegram.me/ExampleSupport"));
            main.setPackage( "org.telegram.messenger");
            startActivity(main);

        } catch (Exception e) {
            Toast.makeText(this, "Telegram not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
