/*
 * Lists the phone's contacts with a checkbox each and sends the numbers the user ticks to the
 * server as an invite list. onCreate loads an ad banner, builds the helpers and starts
 * displayListView, whose background task reads contacts through fetchContacts and hands them to
 * gettingContactListner to install MyCustomAdapter. The selection lives in the States objects
 * themselves: row checkboxes set it and the button handler reads it back through dataAdapter. The
 * button joins the ticked numbers with commas and runs uploadNumber; a success reply clears the
 * list and reloads it with nothing ticked.
 */
package com.ed.home.settting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.home.dhmaza.R;
import com.ed.pojo.States;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Reg;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetContactList extends Activity {

    private AdView mAdView;
    Context mContext;
    Web_Reg mWeb;
    U_SharedPrefStatic mPref;
    Utils_Internet mNet;
    Utils_Toasts mToast;
    private ProgressDialog mdlg;
    ListView mListView;

    /**
     * Set only once a contact load finishes; the button handler reads its contactList, so it stays
     * null until then.
     */
    MyCustomAdapter dataAdapter = null;
    /**
     * Replaced by the list handed to gettingContactListner; that same list backs the adapter, so
     * clearing the adapter empties it.
     */
    private ArrayList<States> mArrayListMain = new ArrayList();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_contact_list);
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        MobileAds.initialize(this,
                "YOUR_ADMOB_APP_ID");

        this.mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // The banner is requested only when the layout has an adView.
        if (mAdView != null) {
            mAdView.loadAd(adRequest1);
        }
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        mListView = (ListView) findViewById(R.id.listView1);
        mContext = getApplicationContext();
        mPref = new U_SharedPrefStatic(mContext);
        mNet = new Utils_Internet(getApplicationContext());
        mToast = new Utils_Toasts(getApplicationContext(), GetContactList.this);
        mWeb = new Web_Reg();

        // The load starts before the button listener is attached but finishes later, on the main
        // thread, once the background query returns.
        displayListView();

        checkButtonClick();

    }

    //    back image performs the click operation....
    public void imgOnClickMethod(View view) {
        switch (view.getId()) {
            case R.id.img_details_frg_back:
                finish();
                break;
        }
    }


    private void displayListView() {
        // No input is passed and no progress is published; only the result type, the contact list,
        // is used.
        new AsyncTask<String, ArrayList<States>, ArrayList<States>>() {
            ArrayList<States> contactList = new ArrayList<States>();

            protected void onPreExecute() {
                super.onPreExecute();
                mdlg = new ProgressDialog(GetContactList.this);
                mdlg.setMessage("Getting contact list....");
                // Kept up until the list and its adapter are there for the button
                mdlg.setCancelable(false);
                mdlg.show();
            }

            @Override
            protected ArrayList<States> doInBackground(String... params) {

                contactList = fetchContacts();
                return contactList;
            }

            protected void onPostExecute(ArrayList<States> result) {
                super.onPostExecute(result);
                // Dismissing and building the adapter happen in the same main-thread callback, so
                // no touch can land between them.
                mdlg.dismiss();
                gettingContactListner(result);
            }
        }.execute();

    }

    /**
     * Installs a fresh MyCustomAdapter over the given list, dropping the previous adapter and
     * every selection it held; the parameter shadows the field it is stored into.
     */
    private void gettingContactListner(ArrayList<States> mArrayListMain) {

        this.mArrayListMain = mArrayListMain;


        // Assign adapter to ListView
        dataAdapter = new MyCustomAdapter(getApplicationContext(),
                R.layout.state_info, mArrayListMain);
        mListView.setAdapter(dataAdapter);

        dataAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        States contact = (States) adapterView.getItemAtPosition(i);

                    }
                }
        );


    }


    /**
     * Queries every phone number row sorted by display name and turns each into an unselected
     * States of name and number, so a contact with two numbers yields two entries. On an empty
     * result the first read throws; that, a null cursor or any other exception is caught and the
     * list gathered so far is returned, so the caller gets a possibly empty list rather than an
     * error. The cursor is closed in the finally block whenever one was returned.
     */
    public ArrayList<States> fetchContacts() {

        ArrayList<States> list = new ArrayList<>();
        Cursor phones = null;
        try {
            phones = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME+" ASC");

            int id_idx = phones.getColumnIndex(ContactsContract.Contacts._ID);
            int name_idx = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int phone_idx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int photo_idx = phones.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);

            phones.moveToFirst();
            do {
                String id = phones.getString(id_idx);
                String name = phones.getString(name_idx);
                String phoneNumber = phones.getString(phone_idx);

                // enter all the values into a new States
                // object called contact

                States contact = new States(name, phoneNumber, false);

                //  add the contact to the ArrayList
                list.add(contact);
            } while (phones.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phones != null) {
                phones.close();
            }
        }
        return list;
    }


    // Collects the selected entries and sends them as the invited friend list.
    private void checkButtonClick() {

        Button myButton = (Button) findViewById(R.id.findSelected);

        myButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Example: ticked numbers 555 and 777 build "555,777," here, and removeLastComma
                // trims it to "555,777".
                StringBuffer responseText = new StringBuffer();
                // Reads the adapter's own copy of the list; its States objects are the same ones
                // the row checkboxes update.
                ArrayList<States> contactList = dataAdapter.contactList;

                for (int i = 0; i < contactList.size(); i++) {
                    States contact = contactList.get(i);
                    if (contact.isSelected()) {
                        responseText.append(contact.getNumber() + ",");
                    }
                }

                // The user name from preferences and the joined numbers become params[0] and
                // params[1] of uploadNumber. With nothing ticked the second is an empty string and
                // is still sent.
                new uploadNumber().execute(mPref.IS_USER_NAME(), removeLastComma("" + responseText));

            }
        });
    }


    //to delete last comma from string
     public String removeLastComma(String str) {
        if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }



    /**
     * Each row shows a contact's name and number plus a checkbox bound to that contact's selected
     * flag.
     */
    private class MyCustomAdapter extends ArrayAdapter<States> {

        /**
         * A copy of the list passed in; getView reads positions from it while ArrayAdapter counts
         * items from the original, so the two have to hold the same items in the same order.
         */
        private ArrayList<States> contactList = new ArrayList<States>();

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<States> contactList) {
            super(context, textViewResourceId, contactList);
            // The copy shares the States objects, so a tick made through a row is seen in both
            // lists.
            this.contactList.addAll(contactList);
        }

        private class ViewHolder {
            TextView name;
            TextView number;
            CheckBox checkBox;


        }



        /**
         * Reuses convertView when given and takes the cached holder from its tag, so inflation and
         * view lookup happen once per row view rather than once per bind.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.state_info, null);

                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.code);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                // Attached once per inflated view; it finds its contact through the checkbox tag,
                // which every bind resets, so a recycled row updates the contact it now shows.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        States contact = (States) cb.getTag();
                        contact.setSelected(cb.isChecked());

                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            States contact = contactList.get(position);

            holder.name.setText(contact.getName());
            holder.number.setText(contact.getNumber());
            // Sets the box from the model so a recycled row does not keep the previous contact's
            // tick; setChecked does not fire the click listener.
            holder.checkBox.setChecked(contact.isSelected());
            holder.checkBox.setTag(contact);

            return convertView;
        }

    }


    /**
     * Sends the user name and comma-joined numbers in the background and reports the server's
     * answer with a toast.
     */
    private class uploadNumber extends AsyncTask<String, String, String> {
        ProgressDialog mDlg;
        String strResponse;
        JSONObject mObject;

        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(GetContactList.this);
            mDlg.setMessage("Please wait...");
            mDlg.setCancelable(false);
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... parms) {

            try {
                // On IOException strResponse stays null, and onPostExecute then shows no toast.
                strResponse = mWeb.sendInvitedFrndList(parms[0], parms[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResponse;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            mDlg.dismiss();

            if (result != null) {
                try {
                    // Expects a reply like {"share_app_details":{"Message":"success"}}; any other
                    // Message gives the failure toast, and a reply that does not parse is only
                    // printed.
                    mObject = new JSONObject(result);

                    JSONObject object = mObject.getJSONObject("share_app_details");
                    String msg = object.getString("Message");

                    if (msg.equals("success")) {


                        mToast.show("Inviate Friend Successfully", 1);

                        // Through the adapter, so the list on screen is told of the change
                        dataAdapter.clear();
                        // Reloads contacts without a progress dialog; the new adapter holds fresh,
                        // unselected entries.
                        displayListView2();

                    } else {
                        mToast.show("Faild Try Again", 2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same load as displayListView, minus the progress dialog.
         */
        private void displayListView2() {
            new AsyncTask<String, ArrayList<States>, ArrayList<States>>() {
                ArrayList<States> contactList = new ArrayList<States>();

                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected ArrayList<States> doInBackground(String... params) {

                    contactList = fetchContacts();
                    return contactList;
                }

                protected void onPostExecute(ArrayList<States> result) {
                    super.onPostExecute(result);
                    gettingContactListner(result);
                }
            }.execute();

        }
    }
}
