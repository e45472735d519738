// Stand-in for QMUI's arch module (com.qmuiteam:arch is not served): the activity base, an AppCompatActivity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
