package com.fensavo.TravelMadeiraAppFree;

// The portrait variant of TravelApp
public class TravelAppPortrait extends TravelApp{
}
