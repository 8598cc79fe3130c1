/*
 * Shows the community debug layout and holds no state or logic beyond inflating
 * activity_community_debug.
 */
package com.zenmetec.motorhome.community;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CommunityDebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_debug);
    }
}
