package com.tech.individual.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The consent letters screen, opened from a dashboard card. It shows its title (the manifest label) in the
 * action bar and nothing more yet.
 */
public class ConsentListActivity extends AppCompatActivity {
}
