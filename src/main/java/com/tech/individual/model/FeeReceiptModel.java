package com.tech.individual.model;

/**
 * Reply type of a GetDataService call that no screen of this app makes yet; it reads no field.
 */
public class FeeReceiptModel {
}
