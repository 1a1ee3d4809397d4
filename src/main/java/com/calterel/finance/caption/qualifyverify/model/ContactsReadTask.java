/*
 * Queries the phone-number rows of the contacts provider off the main thread and groups the
 * numbers under display names. Callbacks run on the main thread: onStart before the query, then
 * onFinish followed by either onEmpty or onSuccess. detach stops any further callbacks to a
 * listener that is going away.
 */
package com.calterel.finance.caption.qualifyverify.model;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.finance.common.util.ContextHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone book in the background: each contact name with its phone numbers. An empty
 * result (no contacts, or no permission to read them) is reported as onEmpty.
 */
public class ContactsReadTask extends AsyncTask<Void, Void, Map<String, List<String>>> {

    public interface ContactsReadListener {
        void onStart();

        void onSuccess(Map<String, List<String>> contacts);

        void onEmpty();

        void onFinish();
    }

    private ContactsReadListener listener;

    public ContactsReadTask(ContactsReadListener listener) {
        this.listener = listener;
    }

    /** No more calls reach the listener. */
    public void detach() {
        listener = null;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Map<String, List<String>> doInBackground(Void... voids) {
        // Keeps the names in the order the cursor returns them.
        Map<String, List<String>> contacts = new LinkedHashMap<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            cursor = ContextHolder.getContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            // Stops early on cancel; a cancelled AsyncTask gets onCancelled instead of
            // onPostExecute, so the listener then hears nothing after onStart.
            while (cursor != null && cursor.moveToNext() && !isCancelled()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Rows missing a name or a number are skipped.
                if (name == null || number == null) {
                    continue;
                }
                // Strips whitespace and hyphens, then a leading +86: "+86 123-4567-8901" becomes
                // "12345678901".
                number = number.replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
                List<String> numbers = contacts.get(name);
                if (numbers == null) {
                    numbers = new ArrayList<>();
                    contacts.put(name, numbers);
                }
                // Contacts with the same display name share one list, and a number already listed
                // under that name is not added twice.
                if (!numbers.contains(number)) {
                    numbers.add(number);
                }
            }
        } catch (SecurityException e) {
            // reading contacts was not allowed: reported as empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    @Override
    protected void onPostExecute(Map<String, List<String>> contacts) {
        if (listener == null) {
            return;
        }
        // onFinish comes before the result callbacks.
        listener.onFinish();
        if (contacts.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onSuccess(contacts);
        }
    }
}
