package app.layout.order2;

// Stand-in for the bend handle passed to the package-private RouterHook.

class Bend {
}
