package com.ss.mybeans.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the pages without swipe-back (main, sign-in and another player's manor); the pages
 * that close by a swipe from the left edge extend Base2Activity.
 */
public class BaseActivity extends AppCompatActivity {
}
