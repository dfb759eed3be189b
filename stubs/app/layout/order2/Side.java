package app.layout.order2;

// Stand-in for the side handle passed to the package-private RouterHook.

class Side {
}
