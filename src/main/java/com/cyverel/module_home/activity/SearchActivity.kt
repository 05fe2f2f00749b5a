package com.cyverel.module_home.activity

import androidx.appcompat.app.AppCompatActivity

/*
 * PLACEHOLDER, not the app's search screen: HomeFragment's search bar starts SearchActivity, whose real
 * file (src/pending/java/.../module_home/activity/SearchActivity.kt) joins the build with the search
 * issue (issue 7). Until then this empty class lets HomeFragment compile; when the real one moves to
 * this path, it replaces this file.
 */
class SearchActivity : AppCompatActivity()
