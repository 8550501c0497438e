/*
 * Builds the ten drawer menu entries from HelperClass.drawer_menu_items, each paired with its
 * icon, and shows them in a ListView through DrawerListAdapter.
 */
package com.zalneno.janvajevuingujarati;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalneno.janvajevuingujarati.adapter.DrawerListAdapter;
import com.zalneno.janvajevuingujarati.getset.DrawerListGetSet;
import com.zalneno.janvajevuingujarati.helper.HelperClass;

import java.util.ArrayList;

public class TestActivity extends AppCompatActivity {
    ArrayList<DrawerListGetSet> list = new ArrayList<>();
    DrawerListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Must run before the adapter is built, because it assigns a new list object; called
        // afterwards, the adapter would keep the old empty list.
        initDrawerList();

        ListView listView = (ListView) findViewById(R.id.drawer_list_view);
        adapter = new DrawerListAdapter(TestActivity.this, list);
        listView.setAdapter(adapter);

    }

    //set drawer menus
    private void initDrawerList() {
        list = new ArrayList<>();
        // Pairs indexes 0 to 9 of drawer_menu_items with icons by position, and only the first
        // entry gets true; an array shorter than ten throws ArrayIndexOutOfBoundsException.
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

}
