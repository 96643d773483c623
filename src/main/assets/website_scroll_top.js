// Pull-to-refresh check: true when the page and every element under (x, y), fractions of the
// view size, are scrolled to the top, so a pull down there cannot scroll anything up.
function (x, y) {
    for (var e = document.elementFromPoint(x * window.innerWidth, y * window.innerHeight); e; e = e.parentElement) {
        if (e.scrollTop > 0) {
            return false;
        }
    }
    return window.scrollY <= 0;
}
