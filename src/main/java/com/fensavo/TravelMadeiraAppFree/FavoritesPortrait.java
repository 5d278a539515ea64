package com.fensavo.TravelMadeiraAppFree;

// The portrait variant of Favorites
public class FavoritesPortrait extends Favorites{
}
