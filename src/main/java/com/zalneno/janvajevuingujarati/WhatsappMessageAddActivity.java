/*
 * Shows a form for posting a new message: a spinner of fixed Gujarati category labels, a text box
 * and an ADD button. onCreate wires the toolbar, reads the stored user id and creates a Volley
 * queue, then initControls fills the spinner through getCategory and enables the button. A click
 * validates the input and the connection, then makeAddMessage POSTs category, text, user id and a
 * timestamp. On a "success" reply the activity raises a static refresh flag in HelperClass and
 * finishes. On any other outcome it shows a snackbar and re-enables the button.
 */
package com.zalneno.janvajevuingujarati;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsappMessageAddActivity extends AppCompatActivity implements View.OnClickListener {
/**
 * Created once in onCreate; every request this screen sends is queued here.
 */
RequestQueue mVolleyQueue;
StringRequest stringRequest;
String TAG = "TAG----";
Toolbar toolbar;
LinearLayout toolbar_lay_main;
TextView tv_title;
ImageView img_action_back;
LinearLayout lay_main;

private String messageId;
Bundle mBundle = null;
private Spinner mSpinner;
private EditText etMessages;
private CategoryAdapter myAutoCompleteAdapter;
private Button btnUpdate;
/**
 * Set in makeAddMessage just before the request is queued, then read back by getParams when Volley
 * builds the body.
 */
private String currentDateandTime;
/**
 * Backs both the spinner and CategoryAdapter, which reads this list directly; getCategory appends
 * to it, so calling that method twice would list every label twice.
 */
private List<String> mListCategory = new ArrayList<>();
private Button btnAddCategory;

/**
 * Falls back to "0" when no user id is stored in preferences.
 */
String user_id = "0";

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_whatsapp_message_update);

    // An empty builder turns off every VM-level StrictMode detection for the process, replacing
    // any policy set earlier.
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar_lay_main= toolbar.findViewById(R.id.toolbar_lay_main);
    tv_title= toolbar.findViewById(R.id.tv_title);
    img_action_back= toolbar.findViewById(R.id.img_action_back);

    img_action_back.setOnClickListener(this);

    HelperClass.setActionbarColor(WhatsappMessageAddActivity.this, toolbar, toolbar_lay_main, R.color.colorPrimary);
    tv_title.setText(getResources().getString(R.string.txt_whatsapp_own_message_update_title));
    // Read once at creation, so a user id stored after this point is not seen until the activity
    // is recreated.
    user_id= SharedPreferenceClass.getString(WhatsappMessageAddActivity.this,HelperClass.USER_ID,"0");
    mVolleyQueue = Volley.newRequestQueue(this);

    initControls();
}

    private void initControls() {

        lay_main = (LinearLayout) findViewById(R.id.lay_main);
        mSpinner = (Spinner) this.findViewById(R.id.spinner);
        etMessages = (EditText) this.findViewById(R.id.etMessages);
        btnUpdate = (Button) this.findViewById(R.id.btnUpdate);
        btnUpdate.setText("ADD");

        // Stays disabled until getCategory has attached the adapter, so a click can never find an
        // empty spinner.
        btnUpdate.setEnabled(false);
        btnUpdate.setOnClickListener(this);

        // Fill Category
        getCategory();
    }

    /**
     * Appends the 21 fixed labels in display order; position 0 is the default choice and the first
     * item shown.
     */
    private void getCategory() {
        mListCategory.add("ગઝલ");
        mListCategory.add("પ્રેરણાદાયી કોટ્સ");
        mListCategory.add("રાજકારણ");
        mListCategory.add("કવિતા");
        mListCategory.add("જોક્સ");
        mListCategory.add("ગુડ કોટ્સ");
        mListCategory.add("ક્વિઝ");
        mListCategory.add("જાણકારી");
        mListCategory.add("ટેકનિકલ");
        mListCategory.add("લોજિકલ");
        mListCategory.add("ભૌગોલિક");
        mListCategory.add("સમાચાર");
        mListCategory.add("પ્રેરણાદાયી");
        mListCategory.add("જ્યોતિષ");
        mListCategory.add("રમતગમત");
        mListCategory.add("આધ્યાત્મિક");
        mListCategory.add("યાત્રા");
        mListCategory.add("આરોગ્ય અને ટિપ્સ");
        mListCategory.add("હૉરર");
        mListCategory.add("નોનવેજ");
        mListCategory.add("WhatsApp Status");


            myAutoCompleteAdapter = new CategoryAdapter(WhatsappMessageAddActivity.this, mListCategory);
            mSpinner.setAdapter(myAutoCompleteAdapter);
            mSpinner.setSelection(0);
            // Enabling happens only here, after the adapter is set, which guarantees
            // getSelectedItem returns a label.
            btnUpdate.setEnabled(true);

    }

/**
 * Returns HelperClass.check_internet's answer unchanged.
 */
private boolean checkInternet() {
    if (HelperClass.check_internet(WhatsappMessageAddActivity.this)) {
        return true;
    } else {
        return false;
    }
}

@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.btnUpdate:
            // Disabled first to block repeat taps while a request is pending; each branch that
            // does not send re-enables it, and once sent only the Volley listeners turn it back
            // on.
            btnUpdate.setEnabled(false);
            if (checkInternet()) {
                // Both the category and the message must have text after trimming; a message of
                // only spaces counts as empty.
                if (mSpinner.getSelectedItem().toString().trim().length() > 0 && etMessages.getText().toString().trim().length() > 0) {
                    makeAddMessage();
                } else {
                    showMessage(getResources().getString(R.string.check_massage));
                    btnUpdate.setEnabled(true);
                }
            } else {
                showMessage(getResources().getString(R.string.noInternet_message));
                btnUpdate.setEnabled(true);
            }
            break;
        case R.id.img_action_back:
            onBackPressed();
            break;
    }
}

private void makeAddMessage() {
    // Month first, 24-hour clock, in the device's default time zone and locale.
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    currentDateandTime = sdf.format(new Date());
    // This dialog is dismissed in both the response and error listeners, so it closes whatever the
    // outcome.
    HelperClass.showProgressDialog(WhatsappMessageAddActivity.this, "Please Wait..");

    String url_whatsapp_message_update = HelperClass.url_whatsapp_message_own_add;

    stringRequest = new StringRequest(Request.Method.POST, url_whatsapp_message_update,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Only the exact string "success" counts; any other status shows the
                        // server's "data" text and keeps the form filled for another try.
                        if (jsonObject.getString("status").equals("success")) {
                            String message = jsonObject.getString("data");
                            showMessage("" + message);
                            // Leaves the result in shared static state rather than returning an
                            // activity result.
                            HelperClass.refreshNewMessageAdded = true;
                            mSpinner.setSelection(0);
                            etMessages.setText("");
                            btnUpdate.setEnabled(true);
                            // finish() does not stop this method, so the re-enable and dialog
                            // dismissal below still run afterwards.
                            finish();
                        } else {
                            String message = jsonObject.getString("data");
                            showMessage("" + message);
                        }

                    } catch (JSONException e) {
                        HelperClass.dismissProgressDialog();
                        e.printStackTrace();
                        // Reached when the body is not JSON or lacks the "status" or "data" key.
                        showMessage(getResources().getString(R.string.please_try_again));
                    }
                    // Runs after success, failure and parse errors alike.
                    btnUpdate.setEnabled(true);
                    HelperClass.dismissProgressDialog();

                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // networkResponse is null when no HTTP reply arrived, such as on a timeout;
                    // the NullPointerException that follows is caught, so no analytics event is
                    // sent but the cleanup below still happens.
                    try {
                        if (checkInternet()) {
                            // With a connection and a real HTTP error, the status code, for
                            // example 500, is sent to HelperClass.sendEvent.
                            int errorCode = error.networkResponse.statusCode;
                            HelperClass.sendEvent(WhatsappMessageAddActivity.this, "Error", "A Response Error : Add New Messages", "Error Code : " + errorCode, 1);
                        }
                    }catch (Exception e){

                    }
                    btnUpdate.setEnabled(true);
                    HelperClass.dismissProgressDialog();
                }
            }
    ) {
        @Override
        protected Map<String, String> getParams()
                throws AuthFailureError {
            Map<String, String> params = new HashMap<String, String>();

            // Volley calls this when it builds the body, so the spinner and text are read at send
            // time, not when the request was created.
            params.put("category", "" + mSpinner.getSelectedItem().toString());
            try {
                // The text is percent-encoded here and Volley form-encodes the parameters again,
                // so "a b" becomes "a+b" and then "a%2Bb" on the wire, and the server receives
                // "a+b" after one decode.
                params.put("message", URLEncoder.encode(etMessages.getText().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("user_id", user_id);
            params.put("dateTime", "" + currentDateandTime);

            return params;
        }

    };
    // Turns off Volley's response cache for this request.
    stringRequest.setShouldCache(false);
    mVolleyQueue.add(stringRequest);
}

private void showMessage(String message) {

    // Anchored to lay_main, so it cannot be shown before initControls has looked that view up.
    Snackbar snackbar = Snackbar.make(lay_main, message, Snackbar.LENGTH_LONG);
    View sbView = snackbar.getView();
    TextView textView = sbView.findViewById(R.id.snackbar_text);
    textView.setText(message);
    // getDimension returns pixels, so the size is applied in px units to avoid scaling it a second
    // time.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._12sdp));
    snackbar.show();
}

@Override
protected void onResume() {
    super.onResume();
    boolean isRefreshActivity = HelperClass.refreshMessage;

}

    /**
     * Spinner adapter that reads the enclosing activity's mListCategory directly; the list given
     * to the constructor is not stored.
     */
    public class CategoryAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;
        private int selectedIndex;
        ViewGroup.LayoutParams params;


        public CategoryAdapter(Context context, List<String> arraylist) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = context;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Tracks mListCategory's current size, so rows added later appear after a data-set
            // change.
            return mListCategory.size();
        }

        @Override
        public Object getItem(int position) {
            return mListCategory.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, because labels have no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;

            // A null convertView means no row is available for reuse, so one is inflated and its
            // TextView cached in a ViewHolder tag; recycled rows get the holder back from the tag.
            if (view == null) {
                holder = new ViewHolder();

                view = inflater.inflate(
                        R.layout.cell_whatsapp_message_add_message_category_list,
                        null);

                holder.tvCategory = (TextView) view
                        .findViewById(R.id.tv_category);

                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }


            // The label is looked up by position on every call, so a reused row always shows the
            // text for its new position.
            String strCategoryName = mListCategory.get(position);


            holder.tvCategory.setText(strCategoryName);
            holder.tvCategory.setTypeface(holder.titletf);

            return view;
        }

        class ViewHolder {
            TextView tvCategory;
            Typeface titletf;
        }

    }
}
