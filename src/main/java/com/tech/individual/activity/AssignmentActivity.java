package com.tech.individual.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The assignments screen, opened from a dashboard card. It shows its title (the manifest label) in the
 * action bar and nothing more yet.
 */
public class AssignmentActivity extends AppCompatActivity {
}
