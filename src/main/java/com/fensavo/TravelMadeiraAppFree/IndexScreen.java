package com.fensavo.TravelMadeiraAppFree;

/**	The A-Z index screen: shows the index page in its extra "url" as any page of the guide
 */
public class IndexScreen extends TravelApp {
}
