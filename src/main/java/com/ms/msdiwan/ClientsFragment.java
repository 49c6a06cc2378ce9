/*
 * Keeps a list of client records (name, pair rate and commission, in/out rate and commission,
 * patti) as one Gson JSON array under Utils.Clients in the "Pref" preferences, and edits it
 * through one form whose button label switches between Add and Update. The shared list
 * clientModels, the working record clientModel_Add and the index pos link the form, the
 * RecyclerView adapter and the adapter's onEvent callback. Tapping the WhatsApp icon queues two
 * independent network requests: one re-checks the stored login and refreshes or clears the "label"
 * preferences, and one fetches company contact data and then opens a WhatsApp chat. An options
 * menu toggles a QR on/off flag kept in a separate preferences file.
 */
package com.ms.msdiwan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.msdiwan.Model.ClientModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Row taps in AllClientsAdapters come back through onEvent, which loads the tapped record into the
 * form for editing.
 */
public class ClientsFragment extends Fragment implements AllClientsAdapters.EventListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Button btn_add;
    EditText tv_name;
    TextView tv_pair_rate, tv_pair_comission, tv_in_out_rate, tv_in_out_comission, tv_patti, tv_no;
    Activity activity;
    RecyclerView recyclerView;
    AllClientsAdapters allClientsAdapters;
    ImageView whatsApp_Img;
    /**
     * In-memory copy of the stored list; get_client clears and refills this same object, and the
     * adapter is built over it, so set() here is what notifyItemChanged reports.
     */
    ArrayList<ClientModel> clientModels = new ArrayList<>();
    View view;
    /**
     * Record the form writes into: a blank placeholder in Add mode, or the object handed to
     * onEvent in Update mode. It is replaced by a new placeholder after each save.
     */
    ClientModel clientModel_Add;
    /**
     * Index of the record being edited, set only by onEvent; stays -1 until a row is tapped and is
     * read only in Update mode.
     */
    int pos = -1;

    public ClientsFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings in the argument bundle so they survive fragment re-creation; onCreate
     * reads them back by the same keys.
     */
    public static ClientsFragment newInstance(String param1, String param2) {
        ClientsFragment fragment = new ClientsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_clients, container, false);

        activity = getActivity();
        ((MainActivity) getContext()).getSupportActionBar().setTitle(getActivity().getString(R.string.app_name));

        // Blank template; the Add handler overwrites the "Nil", "date" and "time" values before
        // the record is saved, and the numeric fields start at zero.
        clientModel_Add = new ClientModel("Nil", "date", "time", 0, 0, 0, 0, 0);

        tv_in_out_rate = view.findViewById(R.id.tv_rate_in_out);
        tv_in_out_comission = view.findViewById(R.id.tv_comission_in_out);
        tv_pair_comission = view.findViewById(R.id.tv_pair_comission);
        tv_pair_rate = view.findViewById(R.id.tv_pair_rate);
        tv_patti = view.findViewById(R.id.tv_patti);

        btn_add = view.findViewById(R.id.add);
        tv_name = view.findViewById(R.id.client_name);
        tv_no = view.findViewById(R.id.tv_no);
        recyclerView = view.findViewById(R.id.RecyclerView);
        whatsApp_Img = view.findViewById(R.id.whatsApp);
        setHasOptionsMenu(true);

        // The layout manager and divider must be in place before get_client attaches an adapter.
        in_it();


        tv_name.setHint(getString(R.string.Enter_Client_Name));
        // OnClick
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode comes from the button's visible text: onEvent switches it to Update,
                // and a finished update switches it back to Add.
                if (btn_add.getText().toString().equals(getString(R.string.Add))) {
                    String name = tv_name.getText().toString().trim();
                    String in_out_comission_str = tv_in_out_comission.getText().toString().trim();
                    String in_ot_rate_str = tv_in_out_rate.getText().toString().trim();
                    String patti_str = tv_patti.getText().toString().trim();
                    String pair_comission_str = tv_pair_comission.getText().toString().trim();
                    String pair_rate_str = tv_pair_rate.getText().toString().trim();
                    // Only name and pair rate are required. The other four fields are optional
                    // and, when blank, leave the record's current value (zero on a fresh
                    // placeholder); any filled field must hold a plain number for Integer.parseInt
                    // or Float.parseFloat.
                    if (name.equals("")) {
                        tv_name.setError(getString(R.string.Required_Name));
                    } else if (pair_rate_str.equals("")) {
                        tv_pair_rate.setError(getString(R.string.Required_Rate));
                    } else {
                        // Two stamps: the add date as year-month-day, and a display time whose hh
                        // is the 12-hour clock and whose trailing a adds the AM/PM marker.
                        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        String current_time = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(new Date());
                        clientModel_Add.setAddDate(current_date);
                        clientModel_Add.setDateTime(current_time);
                        clientModel_Add.setName(name);
                        clientModel_Add.setPair_rate(Integer.parseInt(pair_rate_str));
                        if (!pair_comission_str.equals("")) {
                            clientModel_Add.setPair_comissio(Integer.parseInt(pair_comission_str));
                        }
                        if (!in_out_comission_str.equals("")) {
                            clientModel_Add.setIn_out_commision(Integer.parseInt(in_out_comission_str));
                        }
                        if (!in_ot_rate_str.equals("")) {
                            clientModel_Add.setIn_out_rate(Float.parseFloat(in_ot_rate_str));
                        }
                        if (!patti_str.equals("")) {
                            clientModel_Add.setPatti(Integer.parseInt(patti_str));
                        }

                        // Appends, saves and reloads the list, and also resets clientModel_Add, so
                        // the clearing below only empties the input views.
                        Add_Clients(name);

                        // clear the inputs
                        tv_name.setText("");
                        tv_pair_rate.setText("");
                        tv_pair_comission.setText("");
                        tv_in_out_rate.setText("");
                        tv_in_out_comission.setText("");
                        tv_patti.setText("");
                    }
                } else if (btn_add.getText().toString().equals(getString(R.string.Update))) {
                    String name = tv_name.getText().toString().trim();
                    String in_out_comission_str = tv_in_out_comission.getText().toString().trim();
                    String in_ot_rate_str = tv_in_out_rate.getText().toString().trim();
                    String patti_str = tv_patti.getText().toString().trim();
                    String pair_comission_str = tv_pair_comission.getText().toString().trim();
                    String pair_rate_str = tv_pair_rate.getText().toString().trim();
                    if (name.equals("")) {
                        tv_name.setError(getString(R.string.Required_Name));
                    } else if (pair_rate_str.equals("")) {
                        tv_pair_rate.setError(getString(R.string.Required_Rate));
                    } else {


                        // No date fields are set on this path, so an edited record keeps its
                        // original add date and time.
                        clientModel_Add.setName(name);
                        clientModel_Add.setPair_rate(Integer.parseInt(pair_rate_str));
                        if (!pair_comission_str.equals("")) {
                            clientModel_Add.setPair_comissio(Integer.parseInt(pair_comission_str));
                        }
                        if (!in_out_comission_str.equals("")) {
                            clientModel_Add.setIn_out_commision(Integer.parseInt(in_out_comission_str));
                        }
                        if (!in_ot_rate_str.equals("")) {
                            clientModel_Add.setIn_out_rate(Float.parseFloat(in_ot_rate_str));
                        }
                        if (!patti_str.equals("")) {
                            clientModel_Add.setPatti(Integer.parseInt(patti_str));
                        }

                        // pos is valid here because the Update label is only set by onEvent, which
                        // sets pos at the same time. The whole list is then rewritten as JSON, and
                        // commit() writes it synchronously before the row is refreshed.
                        clientModels.set(pos, clientModel_Add);
                        Gson gson = new Gson();
                        String json = gson.toJson(clientModels);
                        activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(Utils.Clients, json).commit();
                        // allClientsAdapters exists at this point because onEvent, which opens
                        // Update mode, is only called back from that adapter.
                        allClientsAdapters.notifyItemChanged(pos);
                        // clear the inputs
                        tv_name.setText("");
                        tv_pair_rate.setText("");
                        tv_pair_comission.setText("");
                        tv_in_out_rate.setText("");
                        tv_in_out_comission.setText("");
                        tv_patti.setText("");

                        // A fresh placeholder means the next Add does not write into the object
                        // now stored at pos in the list.
                        clientModel_Add = new ClientModel("Nil", "date", "time", 0, 0, 0, 0, 0);
                        btn_add.setText(getString(R.string.Add));
                    }
                }


            }
        });

        // OnClick
        whatsApp_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both requests are queued straight away and finish in any order; neither waits
                // for the other's result.
                SignIn_with_Email();
                Set_Admin();

            }
        });

        get_client();
        return view;
    }

    /**
     * Fetches the company record with a GET, reshapes the response tail before parsing, stores
     * comp_whatsapp, compUrl and smsUrl in the "label" preferences, and then opens WhatsApp. A
     * JSON error is only logged, and no chat opens.
     */
    private void Set_Admin() {

        SharedPreferences mPrefs = getContext().getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        String URL = "https://backend.example/API/company.php";

        RequestQueue mRequestQueue = Volley.newRequestQueue(getContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response;
                        // replace the last two characters with a closing brace
                        resString = resString.substring(0, resString.length() - 2);
                        // For example, a 12-character response keeps its first 10 characters and
                        // gains "}", giving 11 characters.
                        resString = resString + "}";
                        Log.e("JSON", "response :" + resString);
                        try {

                            JSONObject jsonObject = new JSONObject(resString);
                            // get() throws JSONException on a missing key, which skips the
                            // remaining writes and the Whatsapp() call; each commit() writes
                            // synchronously.
                            mEditor.putString("comp_whatsapp", jsonObject.get("comp_whatsapp").toString()).commit();
                            mEditor.putString("compUrl", jsonObject.get("compUrl").toString()).commit();
                            mEditor.putString("smsUrl", jsonObject.get("smsUrl").toString()).commit();
                            // Runs after the number has been committed, so Whatsapp() reads the
                            // value just fetched.
                            Whatsapp();

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Log.e("JSON", "error :" + e1.toString());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error request :" + error.toString());
            }
        }
        );
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Reads the stored number, with the literal text "null" as the default for nothing stored, and
     * opens a WhatsApp send link through ACTION_VIEW. For example, 9000000000 gives
     * phone=+919000000000&text=hi.
     */
    private void Whatsapp() {

        String num = getActivity().getSharedPreferences("label", 0).getString("comp_whatsapp", "null");

        if (!num.equals("null")) {
            String url = "https://api.whatsapp.com/send?phone=+91" + num + "&text=hi";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Orientation 1 passed to DividerItemDecoration is VERTICAL, which matches the vertical
     * LinearLayoutManager, so a divider is drawn between rows.
     */
    private void in_it() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Appends the working record, saves the whole list with Gson under Utils.Clients, and reloads
     * through get_client, which rebuilds the list and the adapter from the saved JSON.
     */
    private void Add_Clients(String name) {

        clientModels.add(clientModel_Add);
        Gson gson = new Gson();
        String json = gson.toJson(clientModels);
        activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(Utils.Clients, json).commit();
        Toast.makeText(activity, getString(R.string.Deleted_Successfully), Toast.LENGTH_SHORT).show();
        tv_name.setText("");
        get_client();

        // Reset after the reload so the next Add starts from a blank record and not the one just
        // stored.
        clientModel_Add = new ClientModel("Nil", "date", "time", 0, 0, 0, 0, 0);

    }

    /**
     * Rebuilds clientModels from the stored JSON. It clears first so entries are not doubled,
     * shows the tv_no empty label when nothing is stored or the array is empty, and otherwise
     * attaches a new adapter over the refilled list.
     */
    private void get_client() {

        clientModels.clear();
        Gson gson = new Gson();
        // The null default tells "never saved" apart from a saved empty array; both cases end with
        // the empty label showing.
        String response = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString(Utils.Clients, null);
        if (response != null) {
            // The TypeToken keeps the generic element type, so Gson builds ClientModel objects and
            // not generic maps.
            ArrayList<ClientModel> lstArrayList = gson.fromJson(response, new TypeToken<List<ClientModel>>() {
            }.getType());
            if (lstArrayList.size() == 0) {
                tv_no.setVisibility(View.VISIBLE);
            } else {
                tv_no.setVisibility(View.GONE);
                clientModels.addAll(lstArrayList);
                allClientsAdapters = new AllClientsAdapters(activity, clientModels, Utils.Clients, this);
                recyclerView.setAdapter(allClientsAdapters);

            }
        } else {
            tv_no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(ClientModel clientModel, int position) {
        clientModel_Add = clientModel;
        pos = position;
        btn_add.setText(getString(R.string.Update));
        tv_name.setText(clientModel.getName());
        // Appending "" turns each number into text, so an untouched float in/out rate shows as
        // "0.0".
        tv_pair_rate.setText(clientModel.getPair_rate() + "");
        tv_pair_comission.setText(clientModel.getPair_comissio() + "");
        tv_in_out_rate.setText(clientModel.getIn_out_rate() + "");
        tv_patti.setText(clientModel.getPatti() + "");
    }

    /**
     * Re-checks the stored account. It sends the saved phone and password. With status "true" and
     * a validity date of today or later, it rewrites the account fields in "label". Otherwise it
     * shows a non-cancelable dialog leading to Login, passes the phone to updateStatus and clears
     * "label".
     */
    private void SignIn_with_Email() {
        SharedPreferences mPrefs = getContext().getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();


        String password = mPrefs.getString("password", "");
        String phone = mPrefs.getString("phone", "");
        // Uri.encode escapes characters such as & and spaces, so the values cannot split the query
        // string.
        String URL = "https://backend.example/API/Login.php?a=" + Uri.encode(phone) + "&b=" + Uri.encode(password);


        RequestQueue mRequestQueue = Volley.newRequestQueue(getContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response;
                        // the trimmed result is discarded; only a closing brace is appended
                        resString.substring(0, resString.length() - 1);
                        resString = resString + "}";
                        Log.e("JSON", "login response received");

                        try {

                            // Any parse failure, missing key or bad date lands in the Throwable
                            // catch below, which logs the error and shows it in a toast.
                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                            // Today is formatted with the same pattern as validity, so both parse
                            // to midnight of their day and compare by day only.
                            String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                            if (jsonObject.get("status").toString().equals("true")) {
                                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                                String validity = jsonObject.get("validity").toString();
                                Date date1 = f.parse(validity);
                                Date date2 = f.parse(current_date);

                                // The account stays valid through its validity day: equals covers
                                // today and before covers any earlier day.
                                if (date2.before(date1) || date2.equals(date1)) {
                                    // Each apply() queues an asynchronous write of this editor's
                                    // pending changes and does not block the network callback.
                                    mEditor.putString("userid", jsonObject.get("userid").toString()).apply();
                                    mEditor.putString("username", jsonObject.get("username").toString()).apply();
                                    mEditor.putString("password", jsonObject.get("password").toString()).apply();
                                    mEditor.putString("phone", jsonObject.get("phone").toString()).apply();
                                    mEditor.putString("validity", jsonObject.get("validity").toString()).apply();
                                    mEditor.putString("status", jsonObject.get("status").toString()).apply();
                                    mEditor.putString("Logged", "true").apply();
                                } else {
                                    new AlertDialog.Builder(activity)
                                            .setTitle(getString(R.string.Expire))
                                            .setMessage(getString(R.string.account_expire_msg))
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(getContext(), Login.class));
                                                    getActivity().finish();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                    // Runs right after show() without waiting for OK;
                                    // clear().commit() then removes every key in "label"
                                    // synchronously, including comp_whatsapp.
                                    updateStatus(phone);
                                    mEditor.clear().commit();
                                }
                            } else {
                                // Shows the raw status value before the inactive-account dialog.
                                Toast.makeText(getContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                new AlertDialog.Builder(activity)
                                        .setTitle(getString(R.string.Expire))
                                        .setMessage(getString(R.string.inactive_msg))
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                startActivity(new Intent(getContext(), Login.class));
                                                getActivity().finish();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                                // Same deactivation report and full clear of "label" as the
                                // expired-account path.
                                updateStatus(phone);
                                mEditor.clear().commit();
                            }


                        } catch (Throwable t) {
                            Log.e("JSON", t.toString());
                            Toast.makeText(getContext(), t.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());

            }
        }
        );
        mRequestQueue.add(mStringRequest);
    }

    /**
     * POSTs the given value with flag N to the deactivation endpoint. Both values go in the URL
     * query and not in a request body, and the reply or error is only logged.
     */
    private void updateStatus(String userName) {

        String URL = "https://backend.example/API/deactive.php?a=" + Uri.encode(userName) + "&b=" + "N";
        RequestQueue mRequestQueue = Volley.newRequestQueue(getContext());
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("JSON", "response :" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("JSON", "Error :" + error.toString());
            }
        }
        );
        mRequestQueue.add(mStringRequest);


    }
    /**
     * Hides enter_sheet on this screen and labels qr_onoff with the opposite of the stored state.
     * A missing value defaults to Utils.QR_ON, so the first label offers to turn QR off.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.setting_option, menu);

        menu.findItem(R.id.enter_sheet).setVisible(false);

        String s = activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE).getString(Utils.QR_PREF_KEY, Utils.QR_ON);

        if (s.equals(Utils.QR_OFF)) {
            menu.findItem(R.id.qr_onoff).setTitle(getString(R.string.Set_QR_ON));
        } else if (s.equals(Utils.QR_ON)) {
            menu.findItem(R.id.qr_onoff).setTitle(getString(R.string.Set_QR_OFF));
        }

    }

    /**
     * Flips the stored QR flag with commit() and relabels the item to match. A stored value equal
     * to neither constant changes nothing, and returning the superclass result leaves the
     * selection unhandled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.qr_onoff) {

            String s = activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE).getString(Utils.QR_PREF_KEY, Utils.QR_ON);

            if (s.equals(Utils.QR_OFF)) {
                activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE).edit().putString(Utils.QR_PREF_KEY, Utils.QR_ON).commit();
                Utils.setToast(activity, "QR Code ON Successfully");
                item.setTitle("Set QR OFF");

            } else if (s.equals(Utils.QR_ON)) {
                activity.getSharedPreferences(Utils.QR_PREF, Context.MODE_PRIVATE).edit().putString(Utils.QR_PREF_KEY, Utils.QR_OFF).commit();
                Utils.setToast(activity, "QR Code OFF Successfully");
                item.setTitle("Set QR ON");

            }

        }

        return super.onOptionsItemSelected(item);
    }
}
