/*
 * Activity that the Profile row starts, with the module, the user's name and the user's id.
 */
package com.wellaren.activity.forum;

import android.app.Activity;

public final class ForumProfileActivity extends Activity
{
}
