package com.example.baisheng.layout;

import com.example.baisheng.base.BaseActivity;

public class VCSchool extends BaseActivity {
}
