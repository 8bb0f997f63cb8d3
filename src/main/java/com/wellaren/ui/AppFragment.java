/*
 * Abstract support-library Fragment base that adds no members of its own.
 */
package com.wellaren.ui;

import android.support.v4.app.Fragment;

public abstract class AppFragment extends Fragment
{
}
