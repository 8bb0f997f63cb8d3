/*
 * Activity that the forum card's People row starts, carrying the module id.
 */
package com.wellaren.activity.forum;

import android.app.Activity;

public final class ForumPeopleActivity extends Activity
{
}
