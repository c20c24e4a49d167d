#!/usr/bin/env python3
"""Fits src/main/res/layout/*.xml to a phone's screen, keeping every id, type and parent the code reads.

The layouts were rebuilt from their users (tools/gen_res.py, tools/gen_binding_layouts.py, by hand) with
every view wrap_content, which a phone shows badly: a plain View takes all the height its parent offers,
an ImageView with no image and a container with no children are 0 px, a tall screen does not scroll.
In every layout this script gives
- a plain View or Space (a line, shadow or filler) 1dp of height and the parent's width;
- an image view with no image a size of its own (24dp a side; 40dp when the code sets a tap on it);
- a title bar the parent's width;
- a view the code sets a tap on (".x.setOnClickListener", "R.id.x).setOnClickListener", "case R.id.x",
  "getId() == R.id.x") a size a finger hits: a text or button 40dp high (and wide), an empty container the parent's width
  and 48dp high.
In the layouts whose root's views stand one after another (tools/gen_binding_layouts.py's), the root's
views go into a scroll view (in a container of the root's type, so a view keeps its kind of parent;
a FrameLayout root's in a vertical LinearLayout), so a screen longer than the phone scrolls; where one
of them is a list, pager or web view, the screen does not scroll: that view takes the height the others
leave, and the views after it stand at the bottom. Files marked "fitted by hand" are left alone.
Run again, it changes nothing.
Usage: tools/fit_layouts.py [project root]"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ROOT = sys.argv[1] if len(sys.argv) > 1 else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
LAYOUT = os.path.join(ROOT, 'src/main/res/layout')
A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
NS = {'android': A[1:-1], 'app': APP[1:-1], 'tools': 'http://schemas.android.com/tools'}
GENERATED = 'gen_binding_layouts.py'
HAND = 'fitted by hand'
CONTAINERS = ('Layout', 'ViewGroup', 'CardView', 'Group', 'Toolbar', 'ViewSwitcher', 'ViewFlipper')
FILLERS = ('RecyclerView', 'ListView', 'GridView', 'WebView', 'ViewPager', 'ViewPager2', 'SurfaceView',
           'TextureView', 'VideoView', 'PhotoView', 'SmartRefreshLayout', 'ScrollView')
INNER = {'RelativeLayout': 'RelativeLayout', 'LinearLayout': 'LinearLayout', 'FrameLayout': 'LinearLayout',
         'androidx.constraintlayout.widget.ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout'}
BELOW = {'RelativeLayout': A + 'layout_below', 'androidx.constraintlayout.widget.ConstraintLayout': APP + 'layout_constraintTop_toBottomOf'}


def tapped_ids():
    """The view ids (and binding field names) the code sets a tap on."""
    names = set()
    for d, _, files in os.walk(JAVA):
        for f in files:
            if not f.endswith('.java') or f.startswith('R$') or f == 'R.java':
                continue
            s = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            names.update(re.findall(r'\.(\w+)\s*\.\s*setOnClickListener\b', s))
            names.update(re.findall(r'R\.id\.(\w+)\s*\)\s*\.\s*setOnClickListener\b', s))
            names.update(re.findall(r'case\s+R\.id\.(\w+)\s*:', s))
            names.update(re.findall(r'getId\(\)\s*==\s*R\.id\.(\w+)', s))
    return names


def camel(name):
    parts = name.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


def simple(tag):
    return tag.split('.')[-1]


def kind(tag):
    s = simple(tag)
    if tag in ('View', 'Space'):
        return 'line'
    if 'Image' in s or s in ('LottieAnimationView', 'PhotoView'):
        return 'image'
    if s.endswith(FILLERS) or 'WebView' in s:
        return 'filler'
    if s.endswith(CONTAINERS) or tag == 'include':
        return 'container'
    if s.endswith(('TextView', 'Button', 'Text', 'CheckBox', 'Switch', 'SwitchCompat', 'EditText')) or s in ('TextView', 'Button'):
        return 'text'
    return 'other'


def fit_tag(tag, attrs, empty, tapped):
    """The attributes a start tag gets: a list of (name, value) pairs, changed in place."""
    a = dict(attrs)
    k = kind(tag)
    ident = re.sub(r'^@\+?id/', '', a.get(A + 'id', ''))
    tap = bool(ident) and (ident in tapped or camel(ident) in tapped)

    def put(name, value, only_if=None):
        if only_if is not None and a.get(name) != only_if:
            return
        if name in a:
            for i, (n, _) in enumerate(attrs):
                if n == name:
                    attrs[i] = (n, value)
        else:
            attrs.append((name, value))
        a[name] = value

    if simple(tag).endswith(('TitleBar', 'TitleView', 'Toolbar')):
        put(A + 'layout_width', 'match_parent', 'wrap_content')
    if k == 'line':
        put(A + 'layout_width', 'match_parent', 'wrap_content')
        put(A + 'layout_height', '48dp' if tap else '1dp', 'wrap_content')
    elif k == 'image' and not any(n in a for n in (A + 'src', APP + 'srcCompat', A + 'minWidth')):
        side = '40dp' if tap else '24dp'
        put(A + 'minWidth', side)
        put(A + 'minHeight', side)
    elif tap and k == 'text' and A + 'minHeight' not in a:
        put(A + 'minWidth', '40dp')
        put(A + 'minHeight', '40dp')
        if A + 'gravity' not in a:
            put(A + 'gravity', 'center_vertical')
    elif tap and k == 'container' and empty and tag != 'include' and A + 'minHeight' not in a:
        put(A + 'layout_width', 'match_parent', 'wrap_content')
        put(A + 'minHeight', '48dp')
    return attrs


# ---- the text of a layout: start tags are edited in place, so the file keeps its form

START = re.compile(r'<([A-Za-z][\w.]*)((?:\s+[\w:.]+\s*=\s*"[^"]*")*)\s*(/?)>')
ATTR = re.compile(r'([\w:.]+)(\s*=\s*)"([^"]*)"')


def qualify(name):
    if ':' in name:
        p, n = name.split(':', 1)
        return '{%s}%s' % (NS.get(p, p), n) if p in NS else name
    return name


def unqualify(name):
    for p, uri in NS.items():
        if name.startswith('{%s}' % uri):
            return p + ':' + name[len(uri) + 2:]
    return name


def fit_text(text, tapped):
    out, pos = [], 0
    for m in START.finditer(text):
        tag, raw, close = m.group(1), m.group(2) or '', m.group(3)
        if tag == 'merge' or tag == 'requestFocus':
            continue
        attrs = [(qualify(n), v) for n, _, v in ATTR.findall(raw)]
        before = list(attrs)
        fit_tag(tag, attrs, bool(close), tapped)
        if attrs == before:
            continue
        new = raw
        for (n, v), (n0, v0) in zip(attrs, before):
            if v != v0:
                new = re.sub(r'(\b%s\s*=\s*)"[^"]*"' % re.escape(unqualify(n)), lambda x: x.group(1) + '"%s"' % v, new, count=1)
        sep = re.search(r'\n[ \t]*(?=[\w:.]+\s*=)', raw)
        for n, v in attrs[len(before):]:
            new += (sep.group(0) if sep else ' ') + '%s="%s"' % (unqualify(n), v)
        out.append(text[pos:m.start(2)] + new)
        pos = m.end(2)
    out.append(text[pos:])
    return ''.join(out)


# ---- the root of a stacked layout: its views into a scroll view, or around the one list

def parse(text):
    builder = ET.TreeBuilder(insert_comments=True)
    parser = ET.XMLParser(target=builder)
    parser.feed(text)
    return parser.close()


def write(el, indent=''):
    if el.tag is ET.Comment:
        return '%s<!--%s-->\n' % (indent, el.text)
    attrs = ''.join(' %s="%s"' % (unqualify(n), v.replace('&', '&amp;').replace('"', '&quot;').replace('<', '&lt;'))
                    for n, v in el.attrib.items())
    if len(el) == 0:
        return '%s<%s%s />\n' % (indent, el.tag, attrs)
    return '%s<%s%s>\n%s%s</%s>\n' % (indent, el.tag, attrs, ''.join(write(c, indent + '    ') for c in el), indent, el.tag)


def restack(text):
    m = re.match(r'(\s*<\?xml[^>]*\?>\s*)((?:<!--.*?-->\s*)*)', text, re.S)
    prolog = m.group(0) if m else ''
    root = parse(text[len(prolog):])
    rtype = root.tag
    if head(prolog, root, text) + write(root)[len(root.tag) + 1:] != text:
        return None  # written in another form (by hand): its views stay where they are
    kids = [c for c in root if c.tag is not ET.Comment]
    if rtype == 'FrameLayout' and len(kids) == 1 and simple(kids[0].tag) == 'ScrollView' and kids[0].get(A + 'fillViewport') \
            and len(kids[0]) == 1 and kids[0][0].tag == 'LinearLayout' and not kids[0][0].get(A + 'id'):
        holder, views = kids[0], [c for c in kids[0][0] if c.tag is not ET.Comment]
        inner = kids[0][0]
    elif rtype in BELOW and len(kids) > 1 and any(BELOW[rtype] in c.attrib for c in kids):
        holder, inner, views = None, None, kids
    elif rtype == 'LinearLayout' and root.get(A + 'orientation') == 'vertical' and len(kids) > 2:
        holder, inner, views = None, None, kids
    else:
        return None
    filler = next((i for i, v in enumerate(views) if kind(v.tag) == 'filler' and len(views) - i - 1 <= 4
                   and all(w.get(A + 'id') for w in views[i + 1:])), None)
    if filler is None:
        if holder is not None:
            return None  # scrolls already
        scroll = ET.Element('ScrollView', {A + 'layout_width': 'match_parent', A + 'layout_height': 'match_parent',
                                           A + 'fillViewport': 'true'})
        inner = ET.SubElement(scroll, INNER[rtype], {A + 'layout_width': 'match_parent', A + 'layout_height': 'wrap_content'})
        if INNER[rtype] == 'LinearLayout':
            inner.set(A + 'orientation', 'vertical')
        for c in list(root):
            if c.tag is not ET.Comment:
                root.remove(c)
                inner.append(c)
        root.append(scroll)
    else:
        if holder is not None:  # the FrameLayout's scroll view goes: the list scrolls
            root.remove(holder)
            inner.set(A + 'layout_height', 'match_parent')
            root.append(inner)
        box = inner if inner is not None else root
        btype = box.tag
        f = views[filler]
        f.set(A + 'layout_width', 'match_parent')
        if btype == 'LinearLayout':
            f.set(A + 'layout_height', '0dp')
            f.set(A + 'layout_weight', '1')
        else:
            f.set(A + 'layout_height', 'match_parent' if btype == 'RelativeLayout' else '0dp')
            after = views[filler + 1:]
            for i, v in enumerate(after):
                v.attrib.pop(BELOW[btype], None)
                ident = lambda x: '@id/' + x.get(A + 'id').split('/')[-1]
                last = i == len(after) - 1
                if btype == 'RelativeLayout':
                    if last:
                        v.set(A + 'layout_alignParentBottom', 'true')
                    else:
                        v.set(A + 'layout_above', ident(after[i + 1]))
                else:
                    v.set(APP + 'layout_constraintBottom_toBottomOf' if last else APP + 'layout_constraintBottom_toTopOf',
                          'parent' if last else ident(after[i + 1]))
            if after:
                f.set(A + 'layout_above' if btype == 'RelativeLayout' else APP + 'layout_constraintBottom_toTopOf',
                      '@id/' + after[0].get(A + 'id').split('/')[-1])
            elif btype != 'RelativeLayout':
                f.set(APP + 'layout_constraintBottom_toBottomOf', 'parent')
    if APP in ''.join(''.join(e.attrib) for e in root.iter() if e.tag is not ET.Comment) and 'xmlns:app=' not in text:
        text = text.replace('xmlns:android="%s"' % NS['android'], 'xmlns:android="%s" xmlns:app="%s"' % (NS['android'], NS['app']), 1)
    return head(prolog, root, text) + write(root)[len(root.tag) + 1:]


def head(prolog, root, text):
    """The prolog and the root's tag with the namespaces the file declares."""
    return prolog + '<' + root.tag + ''.join(' xmlns:%s="%s"' % (p, NS[p]) for p in ('android', 'app', 'tools')
                                             if 'xmlns:%s=' % p in text)


def main():
    tapped = tapped_ids()
    changed = 0
    for f in sorted(os.listdir(LAYOUT)):
        path = os.path.join(LAYOUT, f)
        text = open(path, encoding='utf-8').read()
        if HAND in text:
            continue
        new = text
        if GENERATED in text:
            new = restack(text) or text
        new = fit_text(new, tapped)
        if new != text:
            with open(path, 'w', encoding='utf-8') as out:
                out.write(new)
            changed += 1
    print('%d layouts fitted' % changed)


if __name__ == '__main__':
    main()
