/*
 * Activity that a submitted search starts, with the query and the module id.
 */
package com.wellaren.activity.forum;

import android.app.Activity;

public final class ForumSearchActivity extends Activity
{
}
