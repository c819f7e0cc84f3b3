/*
 * Describes one subscription feature card, with Gson mapping the snake_case JSON keys image_uri
 * and card_color onto these properties.
 */
package com.lorberia.thrive.models

import com.google.gson.annotations.SerializedName

data class SubscriptionFeature (
  @SerializedName("id")
  var id: Int = 0,
  @SerializedName("image_uri")
  var imageUri: String = "",
  @SerializedName("description")
  var description: String = "",
  @SerializedName("card_color")
  var cardColor: String = "#FFFFFF"
)
