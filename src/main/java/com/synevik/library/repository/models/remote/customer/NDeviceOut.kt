/*
 * Gson model of the device request body, with one class for each JSON object level: data holds the
 * device's type, attributes and relationships, and relationships.customer.data holds the
 * customer's type and HCUser attributes.
 */
package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName
import com.synevik.library.core.models.user.HCUser

/**
 * Body of POST/PATCH api/v2/devices: this device and the customer it belongs to.
 */
class NDeviceOut(
    @SerializedName("data") var data: NDeviceOutData? = null
)

class NDeviceOutData(
    @SerializedName("type") var type: String = "devices",
    @SerializedName("attributes") var attributes: NDeviceAttributes? = null,
    @SerializedName("relationships") var relationships: NDeviceRelationships? = null
)

class NDeviceRelationships(
    @SerializedName("customer") var customer: NDeviceCustomer? = null
)

class NDeviceCustomer(
    @SerializedName("data") var data: NDeviceCustomerData? = null
)

/**
 * The type "customers" matches the included item that NDeviceResponse returns for the customer.
 */
class NDeviceCustomerData(
    @SerializedName("type") var type: String = "customers",
    @SerializedName("attributes") var attributes: HCUser? = null
)
