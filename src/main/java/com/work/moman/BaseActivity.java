package com.work.moman;

import com.lanterel.simples.base.SimplesBaseActivity;

/**
 * Base of every screen. Everything the screens call (getStatusHeight, popups, simplesNetDone,
 * getData/init) comes from SimplesBaseActivity.
 */
public abstract class BaseActivity extends SimplesBaseActivity {

}
