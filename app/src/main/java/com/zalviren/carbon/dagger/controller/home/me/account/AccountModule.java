package com.zalviren.carbon.dagger.controller.home.me.account;

import dagger.Module;

@Module
public class AccountModule {
}
