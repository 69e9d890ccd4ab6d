/*
 * Holds a CreditActivity reference and does nothing else with it.
 */
package com.vellator.quchuan.activities.store;

class CreditHolder
{
  final CreditActivity activity;

  CreditHolder(CreditActivity creditactivity)
  {
    this.activity = creditactivity;
  }
}
