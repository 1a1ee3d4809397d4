/*
 * Picks a phone number from the device contacts. initViews sets the side bar letters, builds the
 * recycler and its listeners, and starts ContactsReadTask. loadCallback shows and hides loading,
 * reports a failure on empty, and on success flattens the name-to-phones map into sorted contacts.
 * After the load, the search box appears and each text change runs filterContacts. Tapping a row
 * returns RESULT_OK with a "phone" extra and finishes; onDestroy cancels a load that is still
 * pending.
 */
package com.calterel.finance.caption.businessinfo.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.DefaultEmptyView;
import com.finance.common.ui.widget.dialog.ConfirmDialog;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.businessinfo.util.ContactIndexUtils;
import com.calterel.finance.caption.businessinfo.adapter.ContactAdapter;
import com.calterel.finance.caption.common.bean.ContactBean;
import com.calterel.finance.caption.common.ui.widget.SearchToolBarView;
import com.calterel.finance.caption.qualifyverify.model.ContactsReadTask;
import com.calterel.finance.caption.warehousemanage.ui.IndexDecoration;
import com.calterel.finance.caption.warehousemanage.ui.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity
public class ChooseContactActivity extends BaseActivity
{

    private ContactAdapter adapter;
    /**
     * Master list, created in setupRecycler and handed to the adapter first; onContactsLoaded
     * fills it.
     */
    private List<ContactBean> contacts;
    private LinearLayoutManager layoutManager;
    private IndexDecoration itemDecoration;
    private ContactsReadTask loadTask;
    /**
     * Reused buffer for matches; it is cleared at the start of every non-empty search.
     */
    private List<ContactBean> searchResults;
    /**
     * Built in the constructor, so it exists before initViews starts the task.
     */
    private ContactsReadTask.ContactsReadListener loadCallback;
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewById(R.id.ll_search)
    LinearLayout searchContainer;
    @ViewById(R.id.search_bar)
    SearchToolBarView searchBar;
    @ViewById(R.id.side_bar)
    SideBar sideBar;

    public ChooseContactActivity()
    {
        searchResults = new ArrayList();
        loadCallback = new ContactsReadTask.ContactsReadListener() {

            @Override
            public void onEmpty()
            {
                ChooseContactActivity.this.showReadFailed();
            }

            @Override
            public void onFinish()
            {
                ChooseContactActivity.this.hideLoading();
            }

            @Override
            public void onStart()
            {
                ChooseContactActivity.this.showLoading();
            }

            @Override
            public void onSuccess(Map<String, List<String>> map)
            {
                ChooseContactActivity.this.onContactsLoaded(map);
            }
        };
    }

    private void cancelLoad()
    {
        // Acts only while a task exists and isn't cancelled. Nulling the field makes a second call
        // a no-op.
        if (loadTask != null && !loadTask.isCancelled())
        {
            loadTask.detach();
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void filterContacts(String s)
    {
        int i = 0;
        // Empty text restores the full list. Otherwise a contact matches when its name or phone
        // contains the text, using case-sensitive String.contains. For example, "12" matches the
        // phones "1234" and "9912". Matches keep the sorted order of contacts.
        if (s.isEmpty())
        {
            showContacts(contacts);
        } else
        {
            searchResults.clear();
            while (i < contacts.size()) 
            {
                ContactBean contactbean = contacts.get(i);
                if (contactbean.getName().contains(s) || contactbean.getPhone().contains(s))
                {
                    searchResults.add(contactbean);
                }
                i++;
            }
            // Any match displays through showContacts, which also rebuilds the side bar letters
            // for the matches.
            if (searchResults.size() > 0)
            {
                showContacts(searchResults);
            } else
            {
                // No matches: shows an empty view, hides the side bar and hands the
                // empty list to the adapter.
                DefaultEmptyView emptyView = new DefaultEmptyView(this);
                emptyView.setData(R.drawable.pic_drive_search, getString(R.string.no_contact_found));
                adapter.setEmptyView(emptyView);
                itemDecoration.setIndexTags(searchResults);
                sideBar.setVisibility(View.GONE);
                adapter.setNewData(searchResults);
            }
        }
    }

    private void loadContacts()
    {
        // The reference is kept so cancelLoad can stop the task later.
        loadTask = new ContactsReadTask(loadCallback);
        loadTask.execute(new Void[0]);
    }

    private void onContactPicked(ContactBean contactbean)
    {
        Intent intent = new Intent();
        intent.putExtra("phone", contactbean.getPhone());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onContactsLoaded(Map<String, List<String>> map)
    {
        // Each key becomes the name of one ContactBean per phone in its list, so a name with two
        // numbers yields two rows. Keys with null or empty lists are skipped. For example, {"A":
        // ["1", "2"], "B": []} gives the rows A/1 and A/2.
        for (String s : map.keySet())
        {
            List<String> list = map.get(s);
            if (list != null && list.size() > 0)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    ContactBean contactbean = new ContactBean(s, list.get(i));
                    contacts.add(contactbean);
                }
            }
        }
        // Sorting happens before display so that the index tags form groups and the side bar can
        // jump to the first contact of each tag.
        ContactIndexUtils.sortContacts(contacts);
        showContacts(contacts);
        searchBar.getEditText().setHint("\u641C\u7D22\u8054\u7CFB\u4EBA");
        // The search box is shown only after contacts have loaded.
        searchContainer.setVisibility(View.VISIBLE);
        // RxBinding's textChanges emits the current text on subscribe, so filterContacts runs once
        // at once with the empty text and shows the full list again.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(searchBar.getEditText()).subscribe(new Action1() {

            public void onTextChanged(CharSequence charsequence)
            {
                ChooseContactActivity.this.filterContacts(charsequence.toString());
            }

            @Override
            public void call(Object obj)
            {
                onTextChanged((CharSequence)obj);
            }
        });
    }

    private void setupRecycler()
    {
        // The layout manager is kept in a field because the side bar and scroll listeners use it
        // for scrolling and for the first visible position.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new IndexDecoration(this, 1);
        recyclerView.addItemDecoration(itemDecoration);
        // contacts is created here, so onContactsLoaded and filterContacts depend on this running
        // first.
        contacts = new ArrayList();
        adapter = new ContactAdapter(contacts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter basequickadapter, View view, int i)
            {
                // getItem reads the adapter's current data, so during a search the tapped match is
                // the one returned.
                ChooseContactActivity.this.onContactPicked((ContactBean) basequickadapter.getItem(i));
            }
        });
    }

    private void setupSideBar()
    {
        sideBar.setIndexChangeListener(new SideBar.IndexChangeListener() {

            @Override
            public void onIndexChanged(String s)
            {
                // Scrolls to the first contact of the shown list whose index tag equals the tapped
                // letter. A letter with no contact does nothing.
                if (!TextUtils.isEmpty(s) && ChooseContactActivity.this.adapter.getData().size() > 0)
                {
                    for (int i = 0; i < ChooseContactActivity.this.adapter.getData().size(); i++)
                    {
                        if (s.equals(((ContactBean) ChooseContactActivity.this.adapter.getItem(i)).getIndexTag()))
                        {
                            ChooseContactActivity.this.layoutManager.scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerview, int i)
            {
                super.onScrollStateChanged(recyclerview, i);
                // When the scroll state changes, the side bar highlights the tag of the first
                // visible row. The empty view of a search without matches is no contact.
                i = ChooseContactActivity.this.layoutManager.findFirstVisibleItemPosition();
                if (ChooseContactActivity.this.adapter.getItem(i) != null)
                {
                    ChooseContactActivity.this.sideBar.setFocusTag(((ContactBean) ChooseContactActivity.this.adapter.getItem(i)).getIndexTag());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerview, int i, int j)
            {
                super.onScrolled(recyclerview, i, j);
            }
        });
    }

    private void showContacts(List<ContactBean> list)
    {
        // Used for both the full list and search results. It resets the side bar letters, the
        // decoration tags and the adapter data to the same list, then focuses the first item's
        // tag.
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setIndexStrs(ContactIndexUtils.buildIndexStrs(list));
        itemDecoration.setIndexTags(list);
        adapter.setNewData(list);
        sideBar.setFocusTag(list.get(0).getIndexTag());
    }

    private void showReadFailed()
    {
        // Shown when the task reports no contacts; only a confirm button is offered.
        ConfirmDialog confirmdialog = new ConfirmDialog(this);
        confirmdialog.setTitle(getString(R.string.title_read_contacts_failed));
        confirmdialog.setContentText(getString(R.string.msg_read_contacts_failed));
        confirmdialog.showConfirmOnly(getString(R.string.i_know));
        confirmdialog.show();
    }

    @AfterViews
    void initViews()
    {
        initImmersionBar();
        // The side bar's full letter set, A to Z then #, is set before any contacts load.
        sideBar.setAllIndexStrs("ABCDEFGHIJKLMNOPQRSTUVWXYZ#");
        setupRecycler();
        setupSideBar();
        // Loading starts last, because its success callback adds to contacts and drives the
        // adapter and side bar set up above.
        loadContacts();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelled before super.onDestroy, while this activity is still alive.
        cancelLoad();
        super.onDestroy();
    }

}
