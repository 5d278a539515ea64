package com.fensavo.TravelMadeiraAppFree;

// The portrait variant of the table of contents activity
public class ListestPortrait  extends Listest{
}
