// Stand-in for the drone SDK's dji.midware.data.config.P3.ProductType: the aircraft models the
// flight-controller and gimbal code single out, and None for any other product.
package dji.midware.data.config.P3;

public enum ProductType {
    None, litchiC, N1, BigBanana, Orange, Longan
}
