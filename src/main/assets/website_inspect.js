// The element picker: command "pick" takes the element at (x, y), fractions of the view size;
// "parent" moves to the picked element's parent; "clear" drops the pick. The picked element is
// outlined in color and described for the app (tag, id, classes, selector, matches, html).
function (id, command, x, y, color) {
    var state = window[id] || (window[id] = {});
    if (state.box) {
        state.box.remove();
        state.box = null;
    }
    if (command === "clear") {
        state.element = null;
        return null;
    }
    if (command === "pick") {
        state.element = document.elementFromPoint(x * window.innerWidth, y * window.innerHeight);
    } else if (command === "parent" && state.element && state.element.parentElement) {
        state.element = state.element.parentElement;
    }
    var element = state.element;
    if (!element) {
        return null;
    }
    var rect = element.getBoundingClientRect();
    var box = document.createElement("div");
    box.style.cssText = "position:fixed;pointer-events:none;z-index:2147483647;box-sizing:border-box;" +
        "border:2px solid " + color + ";left:" + rect.left + "px;top:" + rect.top + "px;" +
        "width:" + rect.width + "px;height:" + rect.height + "px";
    document.documentElement.appendChild(box);
    state.box = box;
    var selector = "";
    for (var e = element; e && e.nodeType === 1; e = e.parentElement) {
        var part = e.id ? "#" + CSS.escape(e.id) : e.localName;
        if (!e.id) {
            for (var i = 0; i < e.classList.length; i++) {
                part += "." + CSS.escape(e.classList[i]);
            }
        }
        selector = selector ? part + " > " + selector : part;
        if (e.id) {
            break;
        }
    }
    var html = element.outerHTML;
    return {
        tag: element.localName,
        id: element.id || "",
        classes: element.getAttribute("class") || "",
        selector: selector,
        matches: document.querySelectorAll(selector).length,
        html: html.substring(0, 4000),
        truncated: html.length > 4000,
        hasParent: element.parentElement !== null
    };
}
