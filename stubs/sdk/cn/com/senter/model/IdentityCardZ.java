/*
 * Stand-in for the Senter ID-card reader SDK's card bean, which can't be had here. Written from
 * the app's use in ExpertOpenAccountActivity: the card string from the app's own
 * idcarreader.BlueReaderHelper.read() is mapped with Jackson 1.x
 *     new ObjectMapper().readValue(json, IdentityCardZ.class)
 * and the public fields name, cardNo, address and avatar are read.
 *
 * JSON contract: an object with the keys "name", "cardNo", "address" (strings) and "avatar"
 * (the photo as encoded image bytes, e.g. PNG or JPEG; Jackson writes and reads byte[] as a
 * base64 string). Other keys are ignored, so a writer may add more card fields.
 * new ObjectMapper().writeValueAsString(card) produces a string in this form.
 */
package cn.com.senter.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityCardZ {

    /** Holder's name. */
    public String name;

    /** ID card number. */
    public String cardNo;

    /** Address printed on the card. */
    public String address;

    /** Holder's photo as encoded image bytes, decodable by BitmapFactory. */
    public byte[] avatar;
}
