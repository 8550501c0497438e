/*
 * Hosts the main screen: a toolbar whose left button opens a navigation drawer, and a content
 * frame showing one section fragment at a time. The drawer list built by initDrawerList is indexed
 * by position, and onDrawerRow routes each row either to showSection or to a one-off action such
 * as rating, sharing, links or the font-size dialog. showSection records the section in
 * HelperClass.CURRENT_FRAGMENT, which the font dialog reads to rebuild the visible section. The
 * list must be built and its adapter attached before showSection runs, because showSection
 * refreshes that adapter.
 */
package com.zalneno.janvajevuingujarati;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zalneno.janvajevuingujarati.adapter.DrawerListAdapter;
import com.zalneno.janvajevuingujarati.adapter.FontSelectAdapter;
import com.zalneno.janvajevuingujarati.fragments.BookmarkFragment;
import com.zalneno.janvajevuingujarati.fragments.HomeFragment;
import com.zalneno.janvajevuingujarati.fragments.WhatsappFragment;
import com.zalneno.janvajevuingujarati.getset.DrawerListGetSet;
import com.zalneno.janvajevuingujarati.getset.FontSelectGetSet;
import com.zalneno.janvajevuingujarati.helper.AppRater;
import com.zalneno.janvajevuingujarati.helper.AppSharer;
import com.zalneno.janvajevuingujarati.helper.HelperClass;
import com.zalneno.janvajevuingujarati.helper.SharedPreferenceClass;

import java.util.ArrayList;

/**
 * The main screen: a toolbar, the drawer and the section chosen in it (home, bookmarks, WhatsApp).
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawer_layout;
    Toolbar toolbar;
    LinearLayout toolbar_lay_main;
    TextView tv_title, tv_profile_name;
    ImageView img_action_back, img_profile;
    ArrayList<DrawerListGetSet> list = new ArrayList<>();
    /**
     * Stays null until onCreate attaches it; showSection calls it, so it must be set before the
     * first section is shown.
     */
    DrawerListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_lay_main = (LinearLayout) toolbar.findViewById(R.id.toolbar_lay_main);
        tv_title = (TextView) toolbar.findViewById(R.id.tv_title);
        img_action_back = (ImageView) toolbar.findViewById(R.id.img_action_back);
        // On this screen the back-button slot is reused as the drawer menu button.
        img_action_back.setImageResource(R.drawable.ic_menu);
        img_action_back.setOnClickListener(v -> drawer_layout.openDrawer(GravityCompat.START));
        setSupportActionBar(toolbar);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        tv_profile_name = (TextView) findViewById(R.id.tv_profile_name);

        // Built before the adapter is created because initDrawerList replaces the list object the
        // adapter holds.
        initDrawerList();
        ListView listView = (ListView) findViewById(R.id.drawer_list_view);
        adapter = new DrawerListAdapter(MainActivity.this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer_layout.closeDrawer(GravityCompat.START);
                // The drawer is closed before acting, so a section loads, or another screen
                // starts, with the drawer shut.
                onDrawerRow(position);
            }
        });
        refreshProfileImage();
        // Home is shown on every creation, after the adapter exists, so its row is marked and the
        // home fragment fills the frame.
        showSection(HelperClass.FRAGMENT_HOME);

        // Launch hooks for the rating and sharing prompts, called once per creation.
        AppRater.app_launched(MainActivity.this);
        AppSharer.app_launched(MainActivity.this);
    }

    //set drawer menus, as TestActivity builds them
    private void initDrawerList() {
        // Ten rows in a fixed order. A row's index is both the position onDrawerRow switches on
        // and the index into drawer_menu_items, and only the first row starts selected.
        list = new ArrayList<>();
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[0], true, R.drawable.ic_drawer_latest));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[1], false, R.drawable.ic_drawer_bookmark));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[2], false, R.drawable.ic_drawer_whatsapp));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[3], false, R.drawable.ic_drawer_rate));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[4], false, R.drawable.ic_drawer_font_size));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[5], false, R.drawable.ic_drawer_friends_share));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[6], false, R.drawable.ic_drawer_facebook));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[7], false, R.drawable.ic_drawer_send_error));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[8], false, R.drawable.ic_drawer_about_us));
        list.add(new DrawerListGetSet(HelperClass.drawer_menu_items[9], false, R.drawable.ic_drawer_terms));
    }

    private void onDrawerRow(int position) {
        // Section rows share their index with the HelperClass section constants, so the position
        // goes straight to showSection; the remaining rows start actions and leave the selection
        // unchanged.
        switch (position) {
            case HelperClass.FRAGMENT_HOME:
            case HelperClass.FRAGMENT_BOOKMARK:
            case HelperClass.FRAGMENT_WHATSAPP_MESSAGE:
                showSection(position);
                break;
            case 3:
                HelperClass.rateApp(MainActivity.this);
                break;
            case 4:
                showFontSizeDialog();
                break;
            case 5:
                HelperClass.shareApp(MainActivity.this, getResources().getString(R.string.txt_share_text));
                break;
            case 6:
                openLink(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_facebook_page))));
                break;
            case 7:
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, addressed to
                // the error-report mailbox.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.mail_send_error)));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_send_error_subject));
                openLink(mail);
                break;
            case 8:
                openWebView(getString(R.string.link_title_about_us), getString(R.string.link_url_about_us));
                break;
            case 9:
                openWebView(getString(R.string.link_title_terms), getString(R.string.link_url_terms));
                break;
        }
    }

    /**
     * Catches ActivityNotFoundException, so when no browser or mail app is installed the tap only
     * logs instead of crashing.
     */
    private void openLink(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openWebView(String title, String url) {
        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
        // Title and address travel as the "link_title" and "link_url" extras.
        intent.putExtra("link_title", title);
        intent.putExtra("link_url", url);
        startActivity(intent);
    }

    /**
     * Shows the section of drawer row 0, 1 or 2, marks that row selected and colours the toolbar.
     */
    private void showSection(int section) {
        // Stored globally so the font dialog can rebuild whichever section is showing.
        HelperClass.CURRENT_FRAGMENT = section;
        Fragment fragment;
        int color;
        if (section == HelperClass.FRAGMENT_WHATSAPP_MESSAGE) {
            fragment = WhatsappFragment.newInstance(section);
            // The WhatsApp section uses the dark shade at index 14 of the category colours; the
            // other sections use the primary colour resource.
            color = HelperClass.category_color_dark[14];
        } else if (section == HelperClass.FRAGMENT_BOOKMARK) {
            fragment = new BookmarkFragment();
            color = R.color.colorPrimary;
        } else {
            fragment = HomeFragment.newInstance(section);
            color = R.color.colorPrimary;
        }
        // Selection follows the section index, so only the matching row is highlighted.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == section);
        }
        adapter.refreshList(list);
        // Home shows the app name; the other sections show their drawer label.
        tv_title.setText(section == HelperClass.FRAGMENT_HOME ? getString(R.string.app_name) : HelperClass.drawer_menu_items[section]);
        HelperClass.setActionbarColor(MainActivity.this, toolbar, toolbar_lay_main, color);
        // commitAllowingStateLoss lets the replace run even after the state has been saved, but
        // the change can then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * HomeFragment's WhatsApp tile.
     */
    public void whatsappMessages() {
        // Routes through showSection so the drawer selection and the toolbar follow the tile.
        showSection(HelperClass.FRAGMENT_WHATSAPP_MESSAGE);
    }

    private void showFontSizeDialog() {
        String[] labels = getResources().getStringArray(R.array.font_size_labels);
        // Labels and offsets are parallel arrays, so offsets needs at least as many entries as
        // labels. The stored offset picks the row that starts checked; for example, a stored value
        // equal to offsets[2] checks the third label.
        int[] offsets = getResources().getIntArray(R.array.font_size_offsets);
        int current = SharedPreferenceClass.getInteger(MainActivity.this, HelperClass.SELECTED_FONT_SIZE, HelperClass.DEFAULT_FONT_SIZE);
        ArrayList<FontSelectGetSet> sizes = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            sizes.add(new FontSelectGetSet(labels[i], offsets[i], offsets[i] == current));
        }
        ListView listView = (ListView) getLayoutInflater().inflate(R.layout.dialog_font_size, null);
        FontSelectAdapter fontSelectAdapter = new FontSelectAdapter(MainActivity.this, sizes);
        listView.setAdapter(fontSelectAdapter);
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.txt_font_size_title))
                .setView(listView)
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Every row is cleared before the adapter marks the tapped one, so exactly one row
            // stays selected.
            for (FontSelectGetSet size : sizes) {
                size.setSelected(false);
            }
            fontSelectAdapter.setSelected(position);
            fontSelectAdapter.notifyDataSetChanged();
            // The offset is saved, not the label index; screens add it to their base text sizes.
            SharedPreferenceClass.setInteger(MainActivity.this, HelperClass.SELECTED_FONT_SIZE, sizes.get(position).getOffset());
            // A shared flag set so that other code can notice the change.
            HelperClass.isFontSizeChange = true;
            dialog.dismiss();
            // Non-home sections are rebuilt here so their text picks up the new offset; the home
            // section is not rebuilt.
            if (HelperClass.CURRENT_FRAGMENT != HelperClass.FRAGMENT_HOME) {
                showSection(HelperClass.CURRENT_FRAGMENT);
            }
        });
        dialog.show();
    }

    /**
     * Shows the signed-in user's photo and name in the drawer header.
     */
    public void refreshProfileImage() {
        String name = SharedPreferenceClass.getString(MainActivity.this, HelperClass.GPLUS_USERNAME, "");
        // An empty stored name shows the guest label; an empty photo address leaves the current
        // image in place.
        tv_profile_name.setText(name.isEmpty() ? getString(R.string.txt_guest) : name);
        String photo = SharedPreferenceClass.getString(MainActivity.this, HelperClass.GPLUS_IMAGE_URL, "");
        if (!photo.isEmpty()) {
            Glide.with(MainActivity.this).load(photo).placeholder(R.drawable.ic_placeholder).into(img_profile);
        }
    }

    public boolean checkAndRequestPermissions(int callFrom) {
        // Sign-in needs no runtime permission on the supported versions.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // shut.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
