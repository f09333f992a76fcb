/*
 * Fragment superclass of both board screens; it adds no members to Fragment.
 */
package com.example.dev.myhandi.ui.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
