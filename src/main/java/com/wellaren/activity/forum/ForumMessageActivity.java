/*
 * Activity that the account card's Messages row starts, carrying the module id.
 */
package com.wellaren.activity.forum;

import android.app.Activity;

public final class ForumMessageActivity extends Activity
{
}
