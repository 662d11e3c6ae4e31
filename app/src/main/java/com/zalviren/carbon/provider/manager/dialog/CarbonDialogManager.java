package com.zalviren.carbon.provider.manager.dialog;

import com.drarerex.frame.provider.manager.DialogManager;

public class CarbonDialogManager extends DialogManager {
}
