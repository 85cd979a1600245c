package com.pelrozo.rodoapp.payment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for PaymentActivity.kt, which is not in the build yet (the payment screens come with
 * their own issue): it lets Add money name and start the payment screen. Delete this file when
 * PaymentActivity.kt leaves the pom's exclude list.
 */
public class PaymentActivity extends AppCompatActivity {
}
