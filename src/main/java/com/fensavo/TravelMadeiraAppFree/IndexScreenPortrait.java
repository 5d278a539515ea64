package com.fensavo.TravelMadeiraAppFree;

// The portrait variant of IndexScreen
public class IndexScreenPortrait extends IndexScreen{
}
