package com.fensavo.TravelMadeiraAppFree;

// The portrait variant of MapScreen
public class MapScreenPortrait extends MapScreen{
}
