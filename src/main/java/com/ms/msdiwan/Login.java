/*
 * Signs a user in against a remote login service and keeps the account data in the 'label'
 * SharedPreferences. On create it fetches company details (Set_Admin), and the two contact views
 * use the stored WhatsApp number. The login button checks both fields, sends a GET with the
 * encoded credentials, and reads the JSON reply on the UI thread. An active account whose validity
 * date is today or later is stored and MainActivity starts. An expired one is cleared and reported
 * to a deactivation endpoint. Each network call builds its own Volley queue, and all of them share
 * the progressDialog field.
 */
package com.ms.msdiwan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Login extends AppCompatActivity {

    Activity activity ;
    Button btn_login;
    EditText tv_login_email, tv_login_password;
    LinearLayout  login_layout,sign_up_layout;
    FirebaseAuth myAuth;
    ProgressDialog progressDialog;
    TextView w_num;
    ImageView cardView;
    CardView w_cardView;
    /**
     * Set in onCreate from Settings.Secure.ANDROID_ID and sent as the c query value by Set_Login;
     * it stays empty until onCreate reaches that line.
     */
    String UserMobileId = "" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        activity = Login.this ;
        // Must run after setContentView, because it looks views up by id and attaches the login
        // and password-toggle listeners.
        in_it();
        UserMobileId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        myAuth = FirebaseAuth.getInstance();
        w_num = findViewById(R.id.w_num);
        w_cardView = findViewById(R.id.w_card);

        // Built after in_it. That works because the login listener uses it only on a click, which
        // comes after onCreate has returned.
        progressDialog = new ProgressDialog(activity);
        myAuth = FirebaseAuth.getInstance();

        cardView = findViewById(R.id.contact);
        // Runs asynchronously: the WhatsApp number reaches w_num and the 'comp_whatsapp'
        // preference only when the reply arrives. Until then, or if the request fails, the click
        // handlers below read the 'null' default and do nothing.
        Set_Admin() ;
        w_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences= getSharedPreferences("label", Context.MODE_PRIVATE) ;
                String number = sharedPreferences.getString("comp_whatsapp", "null") ;
                // The literal 'null' marks a missing number. It is the getString default, and
                // org.json's NULL value also turns into 'null' through toString, so a server null
                // has the same effect.
                if (!number.equals("null")){
                        // The number is stored without a country code and '+91' is put in front,
                        // so a stored N becomes phone=+91N with the preset text hi.
                        String url = "https://api.whatsapp.com/send?phone="+"+91"+number+"&text=hi";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                }

            }
        });

        // Same lookup and intent as the w_num handler, so tapping the card and tapping the number
        // behave alike.
        w_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences= getSharedPreferences("label", Context.MODE_PRIVATE) ;
                String number = sharedPreferences.getString("comp_whatsapp", "null") ;
                if (!number.equals("null")) {
                    String url = "https://api.whatsapp.com/send?phone=" + "+91" + number + "&text=hi";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        });

    }


    private void in_it() {


        btn_login = findViewById(R.id.login);

        w_num = findViewById(R.id.w_num);


        tv_login_email = findViewById(R.id.login_email) ;

        tv_login_password = findViewById(R.id.login_password) ;


        login_layout = findViewById(R.id.layout_login);
        login_layout.setVisibility(View.VISIBLE);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignIn_with_Email();
            }
        });



        tv_login_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift counts, and only when its raw X lies within the width of the
                // right-hand compound drawable (index 2), measured back from the field's right
                // edge. The field must have a right drawable; otherwise index 2 is null.
                if(event.getAction()== MotionEvent.ACTION_UP && event.getRawX()>=tv_login_password.getRight()-tv_login_password.getCompoundDrawables()[2].getBounds().width()){
                    // The current transformation decides the direction: masked text switches to
                    // plain display with the eye icon, and anything else goes back to masked with
                    // the crossed-out icon.
                    if(tv_login_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                        //SHOW PASSWORD
                        tv_login_password.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_red_eye_24,0);
                        tv_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }else {
                        //HIDE PASSWORD
                        tv_login_password.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_visibility_off_24,0);
                        tv_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
                // Returning false leaves the event to the EditText, so cursor placement and focus
                // still work on the same tap.
                return false;
            }
        });




    }







    private void SignIn_with_Email() {
        // The single bar runs both checks even when the first fails, so both empty fields get
        // their error marks in one tap.
        if (!check_login_mail() | !check_login_pw()) {
            return;
        }

        // Values are trimmed here but not in the checks, so a field of only spaces passes
        // validation and is sent as an empty string.
        final String userName = tv_login_email.getText().toString().trim() ;
        final String pw = tv_login_password.getText().toString().trim() ;

        progressDialog.setTitle(getString(R.string.Login_Your_Account));
        progressDialog.setMessage(getString(R.string.login_waiting_msg));
        // Tapping outside only hides the dialog; the queued request still completes and its
        // callbacks still run.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();

        // The response callback shares this one editor, so every branch below writes to or clears
        // the same 'label' file.
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor  = mPrefs.edit();

        // Uri.encode escapes both values, so characters such as & or spaces in the name or
        // password cannot split the query.
        String URL = "https://portal.example/API/Login.php?a="+Uri.encode(userName) +"&b="+Uri.encode(pw) ;

        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resString = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Today is formatted and then parsed with the same pattern, which
                            // gives midnight, so the comparison below goes by calendar day, not
                            // time of day.
                            String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                            // Compared as text, so a JSON boolean true and the string 'true' both
                            // count as active. Any other value takes the inactive branch, and a
                            // missing key throws into the catch.
                            if (jsonObject.get("status").toString().equals("true")){

                                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                                String validity = jsonObject.get("validity").toString();

                                Date date1 = f.parse(validity);
                                Date date2 = f.parse(current_date);

                                // The account stays valid while today is on or before the validity
                                // day: a validity equal to today still logs in, and the day after
                                // it fails.
                                if (date2.before(date1) || date2.equals(date1)){

                                    // Each apply schedules its own asynchronous write. A missing
                                    // reply field throws into the catch, which clears whatever was
                                    // already put.
                                    mEditor.putString("userid",jsonObject.get("userid").toString()).apply();
                                    mEditor.putString("username",jsonObject.get("username").toString()).apply();
                                    mEditor.putString("password",jsonObject.get("password").toString()).apply();
                                    mEditor.putString("phone",jsonObject.get("phone").toString()).apply();
                                    mEditor.putString("validity",jsonObject.get("validity").toString()).apply();
                                    mEditor.putString("status",jsonObject.get("status").toString()).apply();
                                    Toast.makeText(getApplicationContext(), getString(R.string.Welcome_Back)+jsonObject.get("username").toString(), Toast.LENGTH_SHORT).show();
                                    // 'Logged' is written only on this path, after every account
                                    // field.
                                    mEditor.putString("Logged","true").apply();
                                    // Registers this device's ANDROID_ID for the user. Its reply
                                    // is only logged, and MainActivity starts without waiting for
                                    // it.
                                    Set_Login(userName,pw);
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    // Finishing takes the login screen off the back stack, so Back
                                    // from MainActivity does not return here.
                                    finish();
                                }else {
                                    // clear() wipes the whole 'label' file, including the company
                                    // fields Set_Admin stored, so the WhatsApp links do nothing
                                    // until the next successful fetch.
                                    mEditor.clear().commit();
                                    // Reports the expired name to the deactivation endpoint with
                                    // b=N; the dialog shows without waiting for that reply.
                                    updateStatus(userName);

                                    new AlertDialog.Builder(activity)
                                            .setTitle(getString(R.string.Expire))
                                            .setMessage(R.string.account_expire_msg)

                                            // Specifying a listener allows you to take an action before dismissing the dialog.
                                            // The dialog is automatically dismissed when a dialog button is clicked.
                                            .setPositiveButton( getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                               }
                                // Dismissed for both the valid and the expired outcome of an
                                // active status.
                                progressDialog.dismiss();
                            }else {
                                new AlertDialog.Builder(activity)
                                        .setTitle(getString(R.string.InActive))
                                        .setMessage(R.string.inactive_msg)

                                        // Specifying a listener allows you to take an action before dismissing the dialog.
                                        // The dialog is automatically dismissed when a dialog button is clicked.
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {


                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                // An inactive reply also clears every stored account and company
                                // value.
                                mEditor.clear().commit();
                                progressDialog.dismiss();
                            }

                        }catch (Throwable t){
                            // Malformed JSON, a missing key or an unparsable validity string all
                            // end here. They are shown as invalid credentials, and the stored
                            // values are cleared.
                            Log.e("JSON", t.toString());
                            new AlertDialog.Builder(activity)
                                    .setTitle(getString(R.string.InValid))
                                    .setMessage(R.string.invalived_ph_pw)

                                    // Specifying a listener allows you to take an action before dismissing the dialog.
                                    // The dialog is automatically dismissed when a dialog button is clicked.
                                    .setPositiveButton( getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {


                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            mEditor.clear().commit();
                            progressDialog.dismiss();
                        }

                    }

                });

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network failure only the progress dialog closes; the user sees no message.
                Log.e("JSON", "Error :" + error.toString());

                progressDialog.dismiss();
            }

        });
        mRequestQueue.add(mStringRequest);

    }




    private void updateStatus(String userName) {
        // Sent as POST, but its values travel in the query string; the reply is only logged.
        String URL ="https://portal.example/API/deactive.php?a="+Uri.encode(userName)+"&b=N" ;
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("JSON", "response :" + response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("JSON", "Error :" + error.toString());

                progressDialog.dismiss();
            }

        });
        mRequestQueue.add(mStringRequest);

    }

    private void Set_Admin() {
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        final SharedPreferences.Editor mEditor  = mPrefs.edit();

        String URL ="https://portal.example/API/company.php";
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resString = response;
                // Drops the last two characters of the body and closes it with a brace, so a body
                // of length n keeps its first n-2 characters. A body shorter than two characters
                // makes substring throw, and that exception is not a JSONException.
                resString =resString.substring(0, resString.length()-2) + '}';

                Log.e("JSON", "response :" + response);
                Log.e("JSON", "response :" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                    // Each value is committed synchronously, one disk write per key, before the
                    // number is shown in w_num.
                    mEditor.putString("comp_whatsapp",jsonObject.get("comp_whatsapp").toString()).commit();
                    mEditor.putString("compUrl",jsonObject.get("compUrl").toString()).commit();
                    mEditor.putString("appVersion",jsonObject.get("appVersion").toString()).commit();
                    mEditor.putString("downloadUrl",jsonObject.get("downloadUrl").toString()).commit();
                    // Volley delivers responses on the main thread, so setting the text directly
                    // here is allowed.
                    w_num.setText(""+jsonObject.get("comp_whatsapp").toString());

                } catch (JSONException e) {
                    // A parse failure leaves the earlier stored company values and w_num as they
                    // were.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("JSON", "Error :" + error.toString());

                // Dismissing a dialog that is not showing has no effect, so this is harmless when
                // no login is in progress.
                progressDialog.dismiss();
            }

        });
        mRequestQueue.add(mStringRequest);

    }
    private void Set_Login(String userName, String pw) {
        // The encoded user name goes with b=1 and the device id in c.
        String URL ="https://portal.example/API/check.php?a="+Uri.encode(userName) +"&b=1&c="+UserMobileId ;
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("JSON", "response :" + response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("JSON", "Error :" + error.toString());

                progressDialog.dismiss();
            }

        });
        mRequestQueue.add(mStringRequest);

    }


    public boolean check_login_mail(){
        // Only a length of zero fails. A later passing check clears the error mark, so it does not
        // stay after the field is corrected.
        String mail = tv_login_email.getText().toString() ;
        if (mail.isEmpty()){
            tv_login_email.setError(getString(R.string.number_error));
            return false;
        }else {
            tv_login_email.setError(null);
            return true ;
        }
    }


    public boolean check_login_pw(){
        // Same rule as check_login_mail, for the password field, with pw_error as the message.
        String pw = tv_login_password.getText().toString() ;
        if (pw.isEmpty()){
            tv_login_password.setError(getString(R.string.pw_error));
            return false;
        }else {
            tv_login_password.setError(null);
            return true ;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
