#!/usr/bin/env python3
"""Writes src/main/res/layout/<layout>.xml for every data binding class of the app.

The layout of a binding is read from the DataBinderMapperImpl classes ("layout/<name>_0" -> class) and
from the R.layout names its inflate methods use. The views come from the binding class itself: the slots
of the array that mapBindings fills ("(Type) bindings[N]"), the ids of sViewsWithIds (".put(R.id.x, N)"
or a pinned id number), and the included layouts (setIncludes). Slot 0 is the root, tagged
"layout/<name>_0"; other slots without an id entry are tagged "binding_N"; included layouts become
<include> tags under their parent slot. The root's own views stand one after another in slot order, so none
covers another: below the one before in a RelativeLayout or ConstraintLayout (STACK; a view with no id takes
"binding_N" for it), in a vertical LinearLayout inside a scroll view (one the FrameLayout root holds, whose
includes stay in it for the binding to find, or the scroll view root). Files this script did not write are left
alone.
Usage: tools/gen_binding_layouts.py [project root]"""
import os
import re
import sys

ROOT = sys.argv[1] if len(sys.argv) > 1 else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
PREFIXES = ['app/databinding', 'com/elsavia/tjapp/databinding', 'app/login/binding',
            'com/elsavia/ztapp/unified/databinding']
MAPPERS = ['com/elsavia/tjapp/DataBinderMapperImpl.java', 'com/elsavia/ztapp/unified/DataBinderMapperImpl.java']
MARK = '<!-- written by tools/gen_binding_layouts.py -->'
LEAF = {'TextView', 'Button', 'ImageView', 'ImageButton', 'EditText', 'CheckBox', 'RadioButton', 'Switch',
        'ToggleButton', 'ProgressBar', 'SeekBar', 'RatingBar', 'View', 'Space', 'WebView', 'ListView',
        'GridView', 'Spinner', 'RecyclerView', 'ViewStub', 'SurfaceView', 'TextureView', 'VideoView',
        'CheckedTextView', 'Chronometer', 'AutoCompleteTextView', 'ExpandableListView', 'LottieAnimationView',
        'AppCompatTextView', 'AppCompatImageView', 'AppCompatButton', 'AppCompatEditText', 'SwitchCompat',
        'AppCompatCheckBox', 'TabLayout', 'ViewPager', 'ViewPager2', 'TextClock', 'MaterialButton'}
SCROLL = {'ScrollView', 'HorizontalScrollView', 'NestedScrollView'}
STACK = {'RelativeLayout': ' android:layout_below="@id/%s"',
         'androidx.constraintlayout.widget.ConstraintLayout': ' app:layout_constraintTop_toBottomOf="@id/%s"'}
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AdapterView': 'ListView', 'AbsListView': 'ListView'}
CAST = re.compile(r'\(\s*([\w.]+)\s*\)\s*(?:bindings|objArr|objects|views)\[\s*(\d+)\s*\]')


def read(rel):
    with open(os.path.join(JAVA, rel), encoding='utf-8') as f:
        return f.read()


def java_files():
    for p in PREFIXES:
        d = os.path.join(JAVA, p)
        for f in sorted(os.listdir(d)) if os.path.isdir(d) else []:
            if f.endswith('.java'):
                yield p + '/' + f


def imports(s):
    return {m.group(2): m.group(1) + '.' + m.group(2) for m in re.finditer(r'import\s+([\w.]+)\.(\w+)\s*;', s)}


def package(s):
    m = re.search(r'^package\s+([\w.]+)', s, re.M)
    return m.group(1) if m else ''


def pinned_ids():
    ids = {}
    for f in os.listdir(os.path.join(RES, 'values')):
        t = open(os.path.join(RES, 'values', f), encoding='utf-8').read()
        for m in re.finditer(r'<public type="id" name="(\w+)" id="(0x[0-9a-fA-F]+)"', t):
            ids[int(m.group(2), 16)] = m.group(1)
    return ids


def camel(name):
    parts = name.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


def class_file(fq):
    rel = fq.replace('.', '/') + '.java'
    return rel if os.path.exists(os.path.join(JAVA, rel)) else None


def resolve(simple, s):
    if '.' in simple:
        return simple
    fq = imports(s).get(simple)
    if fq:
        return fq
    if class_file(package(s) + '.' + simple):
        return package(s) + '.' + simple
    return simple


def is_container(fq, depth=0):
    simple = fq.split('.')[-1]
    if simple in LEAF:
        return False
    if fq.startswith(('android.', 'androidx.', 'com.google.')) or '.' not in fq or depth > 4:
        return simple not in LEAF and not simple.endswith(('View', 'Text', 'Button', 'Bar'))
    f = class_file(fq)
    if not f:
        return 'Layout' in simple or 'Group' in simple
    s = read(f)
    m = re.search(r'class\s+' + simple + r'\b[^{]*?\bextends\s+([\w.]+)', s)
    return is_container(resolve(m.group(1), s), depth + 1) if m else False


def mapper_pairs():
    pairs = {}
    for rel in MAPPERS:
        if not os.path.exists(os.path.join(JAVA, rel)):
            continue
        s = read(rel)
        for m in re.finditer(r'"layout/(\w+)_0"\.equals\(tag\)\)\s*\{\s*(?://[^\n]*\n\s*)*return new ([\w.]+)\(', s):
            pairs[m.group(1)] = resolve(m.group(2), s)
    return pairs


def slots(rel, ids):
    """The views of one binding class: {slot: [type, id name, field name]}, its size and its includes."""
    s = read(rel)
    m = re.search(r'mapBindings\s*\(\s*\w+\s*,\s*\w+\s*,\s*(\d+)', s)
    if not m:
        return None
    views = {}
    for c in CAST.finditer(s):
        views.setdefault(int(c.group(2)), [resolve(c.group(1), s), None, None])
    for p in re.finditer(r'\.put\(\s*(?:[\w.]*R\.id\.(\w+)|(\d+))\s*,\s*(\d+)\s*\)', s):
        name = p.group(1) or ids.get(int(p.group(2)))
        views.setdefault(int(p.group(3)), ['View', None, None])[1] = name
    for f in re.finditer(r'this\.(\w+)\s*=\s*\(\s*[\w.]+\s*\)\s*\w+\[\s*(\d+)\s*\]', s):
        views.get(int(f.group(2)), [None, None, None])[2] = f.group(1)
    sup = re.search(r'super\(\s*\w+\s*,\s*\w+\s*,\s*\d+\s*,(.*?)\);', s, re.S)
    ext = re.search(r'class\s+\w+\s+extends\s+([\w.]+)', s)
    if sup and ext:
        order = [int(x) for x in re.findall(r'\[\s*(\d+)\s*\]', sup.group(1))]
        base = class_file(resolve(ext.group(1), s))
        if base:
            b = read(base)
            ctor = re.search(r'(?:protected|public)\s+' + ext.group(1).split('.')[-1] + r'\s*\(([^)]*)\)', b)
            if ctor:
                params = [p.split()[-1] for p in ctor.group(1).split(',')][3:]
                for slot, param in zip(order, params):
                    a = re.search(r'this\.(\w+)\s*=\s*' + param + r'\s*;', b)
                    if slot in views and views[slot][2] is None:
                        views[slot][2] = a.group(1) if a else param
    includes = {}
    for i in re.finditer(r'setIncludes\(\s*(\d+)\s*,\s*new\s+String\[\]\s*\{([^}]*)\}\s*,\s*new\s+int\[\]\s*\{([^}]*)\}', s):
        names = re.findall(r'"(\w+)"', i.group(2))
        for name, slot in zip(names, re.findall(r'\d+', i.group(3))):
            includes[int(slot)] = (int(i.group(1)), name)
    return int(m.group(1)), views, includes


def tag_name(fq):
    if fq.startswith(('android.widget.', 'android.view.', 'android.webkit.')) and fq.count('.') == 2:
        return fq.split('.')[-1]
    return ABSTRACT.get(fq.split('.')[-1], fq) if '.' not in fq else fq


def render(layout, info, id_by_camel):
    size, views, includes = info
    root_type = tag_name(views.get(0, ['LinearLayout'])[0])
    if root_type.endswith('Binding'):
        root_type = 'LinearLayout'

    def id_of(v, fallback=False):
        name = v[1] or (v[2] and id_by_camel.get(v[2])) or (fallback and v[2])
        return ' android:id="@+id/%s"' % name if name else ''

    stacked = []  # the ids of the root's views so far, each placed below the one before (STACK)

    def place(ident, indent):
        if root_type not in STACK or indent != '    ' or not ident:
            return ident
        stacked.append(ident.split('/')[-1][:-1])
        return ident + (STACK[root_type] % stacked[-2] if len(stacked) > 1 else '')

    def view(slot, indent, kids=''):
        v = views[slot]
        tag = '' if v[1] and slot not in parents else ' android:tag="binding_%d"' % slot
        t = tag_name(v[0])
        ident = place(id_of(v) or (' android:id="@+id/binding_%d"' % slot if root_type in STACK else ''), indent)
        if kids:
            return '%s<%s%s%s android:layout_width="wrap_content" android:layout_height="wrap_content">\n%s%s</%s>\n' % (
                indent, t, ident, tag, kids, indent, t)
        return '%s<%s%s%s android:layout_width="wrap_content" android:layout_height="wrap_content" />\n' % (
            indent, t, ident, tag)

    def include(slot, indent):
        v = views.get(slot, [None, None, None])
        ident = place(id_of(v, True), indent)
        size = ' android:layout_width="match_parent" android:layout_height="wrap_content"' if ident != id_of(v, True) else ''
        return '%s<include layout="@layout/%s"%s%s />\n' % (indent, includes[slot][1], ident, size)

    parents = {p for p, _ in includes.values() if p != 0 and p in views and is_container(views[p][0])}
    body = ''
    for slot in sorted(views):
        if slot == 0 or slot in includes or views[slot][0].endswith('Binding'):
            continue
        kids = ''.join(include(i, '        ') for i in sorted(includes) if includes[i][0] == slot) if slot in parents else ''
        body += view(slot, '    ', kids)
    rest = ''.join(include(i, '    ') for i in sorted(includes) if includes[i][0] not in parents)
    scroll = root_type.split('.')[-1] in SCROLL
    if scroll:
        body, rest = body + rest, ''
    if not is_container(views.get(0, ['LinearLayout'])[0]):
        body = rest = ''
    elif body and (scroll or root_type == 'FrameLayout' and len(re.findall(r'^    <(?!/)', body, re.M)) > 1):
        body = '    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">\n%s    </LinearLayout>\n' % body.replace('\n    <', '\n        <').replace('    <', '        <', 1)
        if not scroll:  # a screen longer than the phone scrolls
            body = '    <ScrollView android:layout_width="match_parent" android:layout_height="match_parent" android:fillViewport="true">\n%s    </ScrollView>\n' % re.sub(r'(?m)^(?=.)', '    ', body)
    body += rest
    orient = ' android:orientation="vertical"' if root_type == 'LinearLayout' else ''
    root_id = id_of(views[0]) if 0 in views else ''
    app = ' xmlns:app="http://schemas.android.com/apk/res-auto"' if 'app:' in body else ''
    head = '<?xml version="1.0" encoding="utf-8"?>\n%s\n<%s xmlns:android="http://schemas.android.com/apk/res/android"%s%s android:layout_width="match_parent" android:layout_height="match_parent"%s android:tag="layout/%s_0"' % (
        MARK, root_type, app, root_id, orient, layout)
    return head + ('>\n%s</%s>\n' % (body, root_type) if body else ' />\n')


def main():
    ids = pinned_ids()
    id_names = set(ids.values())
    for f in os.listdir(os.path.join(RES, 'values')):
        t = open(os.path.join(RES, 'values', f), encoding='utf-8').read()
        id_names |= set(re.findall(r'type="id"\s+name="(\w+)"', t)) | set(re.findall(r'name="(\w+)"\s+type="id"', t))
    id_by_camel = {}
    for n in sorted(id_names):
        id_by_camel.setdefault(camel(n), n)
        id_by_camel.setdefault(n, n)
    layouts = dict(mapper_pairs())
    # Layouts a binding class inflates by name but no mapper lists: its own slots or a subclass's.
    subclass = {}
    for rel in java_files():
        s = read(rel)
        e = re.search(r'class\s+(\w+)\s+extends\s+([\w.]+)', s)
        if e:
            subclass.setdefault(resolve(e.group(2), s), []).append(rel)
    for rel in java_files():
        s = read(rel)
        fq = rel[:-5].replace('/', '.')
        for lay in set(re.findall(r'R\.layout\.(\w+)', s)):
            if lay not in layouts and re.search(r'(?:inflate|inflateInternal|bind)\s*\([^;]*R\.layout\.' + lay + r'\b', s):
                cands = [fq] + [r[:-5].replace('/', '.') for r in subclass.get(fq, [])]
                layouts[lay] = next((c for c in cands if 'mapBindings' in read(class_file(c))), fq)
    written = 0
    wanted = {}
    for lay, fq in sorted(layouts.items()):
        rel = class_file(fq)
        info = slots(rel, ids) if rel else None
        wanted[lay] = info or (1, {}, {})
        for _, name in (info or (0, {}, {}))[2].values():
            wanted.setdefault(name, None)
    os.makedirs(os.path.join(RES, 'layout'), exist_ok=True)
    for lay, info in sorted(wanted.items(), key=lambda x: x[1] is None):
        path = os.path.join(RES, 'layout', lay + '.xml')
        if os.path.exists(path) and MARK not in open(path, encoding='utf-8').read():
            continue
        if info is None:
            if os.path.exists(path):
                continue
            text = '<?xml version="1.0" encoding="utf-8"?>\n%s\n<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android" android:layout_width="match_parent" android:layout_height="wrap_content" />\n' % MARK
        else:
            text = render(lay, info, id_by_camel)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)
        written += 1
    print('%d binding layouts written' % written)


if __name__ == '__main__':
    main()
