#!/usr/bin/env python3
"""Generate placeholder Android resources in src/main/res from the decompiled R classes.

Reads src/main/java/com/elsavia/tjapp/R$*.java and the R classes of the other packages
built from the same resource table, then writes:
  values/public.xml      pins every resource name to its original numeric id
  values/public_lib.xml  pins for names defined by AAR libraries (needs their res on the path)
  values/*.xml           minimal ids, strings, colors, dimens, styles and attrs
  drawable/, mipmap/     a tiny solid PNG per name
  menu/, xml/, raw/      minimal files for the few names of those types
so that aapt (v1) assigns every name the same id as before. Values are placeholders derived
from the names only; the placeholders in WORDS carry a word for what a tap on them does.
Output is deterministic; re-run with Debian's python, which has Pillow to draw the words:
/usr/bin/python3 tools/gen_res.py
"""
import hashlib
import os
import re
import struct
import zlib
from xml.sax.saxutils import escape

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
TJ = os.path.join(JAVA, 'com/elsavia/tjapp')
OTHER_R = ['com/elsavia/ztapp/unified/R.java', 'com/zalnora/x5web/R.java',
           'com/huawei/hms/baselegacyapi/R.java', 'com/callavia/audioplayer/R.java']

# Names that come from AARs (AndroidX, Material, third-party SDKs): pinned in public_lib.xml only.
LIB_PREFIXES = ('abc_', 'design_', 'mtrl_', 'material_', 'notification_', 'tooltip_',
                'btn_checkbox_', 'btn_radio_', 'test_', 'ic_mtrl_', 'ic_call_', 'avd_')
# SDKs that no registry serves (gt3, umcsdk, hms, emui) and names material 1.4 lacks get placeholders.
OWN_NAMES = {'design_bottom_navigation_item_background'}
LIB_NAMES = {'navigation_empty_icon', 'notify_panel_notification_icon_bg', 'ic_clock_black_24dp',
             'ic_keyboard_black_24dp'}
# appcompat's own MenuItem attrs: the AAR declares them (aapt merges both MenuItem styleables).
LIB_ATTRS = {'actionLayout', 'actionProviderClass', 'actionViewClass', 'alphabeticModifiers',
             'contentDescription', 'iconTint', 'iconTintMode', 'numericModifiers',
             'showAsAction', 'tooltipText'}
# Attrs that AARs define too: aapt rejects a second definition with a different format.
SHARED_ATTR_FORMAT = {'icon': 'reference', 'backgroundColor': 'color', 'thumbColor': 'color',
                      'thumbRadius': 'dimension', 'maxHeight': 'dimension', 'round': 'dimension'}

METHOD_FORMAT = {'getColor': 'color', 'getColorStateList': 'color|reference',
                 'getDimension': 'dimension', 'getDimensionPixelSize': 'dimension',
                 'getDimensionPixelOffset': 'dimension', 'getLayoutDimension': 'dimension',
                 'getBoolean': 'boolean', 'getInt': 'integer', 'getInteger': 'integer',
                 'getFloat': 'float', 'getString': 'string', 'getText': 'string',
                 'getDrawable': 'reference', 'getResourceId': 'reference'}
FORMAT_ORDER = ['string', 'reference', 'color', 'dimension', 'boolean', 'integer', 'float']

PATHS = '''<paths>
    <root-path name="root" path="." />
    <external-path name="external" path="." />
    <files-path name="files" path="." />
    <cache-path name="cache" path="." />
</paths>
'''
XML = {
    'file_paths': PATHS, 'file_share': PATHS, 'provider_paths': PATHS,
    'network_security_config': '''<network-security-config>
    <base-config cleartextTrafficPermitted="false" />
    <domain-config cleartextTrafficPermitted="true">
        <domain includeSubdomains="false">127.0.0.1</domain>
        <domain includeSubdomains="false">localhost</domain>
    </domain-config>
</network-security-config>
''',
    # initialLayout is left out until the widget layout exists.
    'tjapp_appwidget_info': '''<appwidget-provider xmlns:android="http://schemas.android.com/apk/res/android"
    android:minWidth="110dp"
    android:minHeight="40dp"
    android:updatePeriodMillis="0" />
''',
    # MotionLayout scene (layoutDescription); a Transition needs constraintlayout's attrs.
    'fragment_ai_ask_scene': '''<MotionScene xmlns:android="http://schemas.android.com/apk/res/android">
    <ConstraintSet android:id="@id/start" />
    <ConstraintSet android:id="@id/end" />
</MotionScene>
''',
}
# Menu items: the MenuItem ids the Java code checks after inflating each menu.
MENUS = {'view_note_manager_pop': ['action_note', 'action_copy', 'action_highlight',
                                   'action_edit', 'action_image', 'action_share'],
         'view_note_manager_pop_edit': ['action_copy']}
# Lottie animation (LottieAnimationView is used by the app).
RAW = {'ifly_loop_scan_device': ('json', '{"v":"5.5.7","fr":30,"ip":0,"op":30,'
                                         '"w":100,"h":100,"layers":[]}\n')}
# Placeholders of tappable images that carry a word, by the size (dp, so px at mdpi) the control
# shows them at, so it is drawn unscaled; on the colour the placeholder has, so states stay apart.
# A checked, playing or recording state has its own word.
WORDS = {
    48: {'icon_base_back': 'Back', 'head_ic_return': 'Back', 'head_ic_blue_return': 'Back',
         'back': 'Back', 'meeting_back': 'Back', 'icon_back_3': 'Back',
         'unified_icon_base_back': 'Back', 'icon_share': 'Share', 'meeting_invite_copy': 'Copy',
         'icon_wechat': 'WeChat', 'icon_home_search': 'Search', 'icon_more_file': 'Files',
         'icon_ordercard': 'Cards', 'icon_import_selector': 'Import',
         'icon_caption_selector': 'Caption', 'icon_btn_podcast_rss_selector': 'Podcast',
         'icon_device_selector': 'Device', 'home_device_default': 'Device',
         'home_device_a1_connected': 'Device', 'home_device_b1_connected': 'Device',
         'home_device_h1_connected': 'Device', 'btn_detail_play': 'Play',
         'btn_detail_pause': 'Pause', 'icon_qq': 'QQ', 'icon_more': 'More',
         'icon_menu_delete': 'Delete', 'icon_l1share': 'Invite', 'icon_play': 'Play',
         'icon_menu_edit': 'Rename', 'icon_import': 'Import',
         'icon_report_notification_normal': 'Remind', 'icon_report_notification_select': 'Reminding'},
    40: {'icon_leftback': 'Back', 'icon_close_bottom_dialog': 'Close',
         'icon_home_tips_close': 'Close', 'icon_kuang_clear': 'Clear', 'icon_ai_share': 'Share',
         'icon_ai_copy': 'Copy', 'icon_help_black': 'Help', 'icon_searchfile': 'Search',
         'arrow_detail_up': 'Top', 'bg_icon_encrypt': 'Lock',
         'ic_summary_template_document': 'Style', 'icon_home_mind_map_1': 'Mind map',
         'icon_image_text_minutes': 'Pics', 'icon_retry': 'Retry',
         'icon_share_album': 'Save', 'arrow_down': 'Open', 'icon_edit_speaker_name_gray': 'Edit',
         'icon_detail_txt': 'Text', 'icon_float_ai_clean': 'Clean', 'btn_chosed_un': 'No',
         'btn_chosed': 'Yes', 'register_check_box': 'No', 'register_check_box_pressed': 'Yes',
         'meeting_close': 'Close', 'ic_clear_input': 'Clear', 'ic_close_eye': 'Show',
         'ic_open_eye': 'Hide', 'icon_home_ai': 'AI sort', 'insight_zan': 'Like',
         'arrow_up': 'Close', 'icon_search_clear': 'Clear', 'icon_ocr_close': 'Close',
         'icon_show_more': 'More', 'ic_share_attendee': 'People', 'icon_question_mark': 'Help',
         'ifly_icon_switch_screen': 'Rotate', 'icon_qq_l1': 'QQ', 'icon_cloesd': 'Close',
         'icon_chapter_down': 'Open', 'icon_chapter_up': 'Close'},
    44: {'unified_icon_svg_close': 'Close'},
    36: {'group_gold': 'Me', 'ic_user_avatar_default': 'Me', 'ic_my_noclick': 'Me',
         'ic_login': 'Log in', 'icon_home_manager': 'Files'},
    56: {'play': 'Play', 'pause': 'Pause', 'icon_m1sflie_play': 'Play',
         'icon_m1sflie_pause': 'Pause', 'profile': 'Me', 'icon_ocr': 'Take photo'},
    64: {'icon_recordtype_import': 'Import'},
    72: {'icon_m1s_record': 'Record', 'icon_record_top_pause': 'Pause'},
    96: {'icon_home_start_record': 'Record'},
    (40, 24): {'switch_open': 'On', 'switch_close': 'Off'},
    (379, 48): {'icon_main_new_gift': 'Claim'},
    (300, 96): {'img_chonglang': 'Offers'},
    (56, 40): {'ifly_icon_voice_on': 'Speaker', 'ifly_icon_voice': 'Earpiece',
               'ifly_icon_earphone': 'Headset'},
    (40, 56): {'ifly_bg_raise_hand_empty_tips': 'Hand up'},
}
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'
PRESSED = ('_press', '_pressed', '_selected', '_checked', '_focus', '_sel')


def java(path):
    with open(path, encoding='utf-8') as f:
        s = f.read()
    return re.sub(r'//[^\n]*', '', re.sub(r'/\*.*?\*/', '', s, flags=re.S))


def int_fields(s):
    return [(n, int(v, 0)) for n, v in
            re.findall(r'\bint\s+(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*;', s)]


def is_lib(rtype, name):
    """True for names to pin in public_lib.xml only (ids are harmless to define twice)."""
    if rtype in ('attr', 'id', 'layout'):
        return rtype == 'layout' or name in LIB_ATTRS  # no layout files exist yet
    return (name.startswith(LIB_PREFIXES) or name in LIB_NAMES) and name not in OWN_NAMES


def style_name(field):  # AnimBottom_DelayTime -> AnimBottom.DelayTime
    return field.replace('_', '.') if field[0].isupper() else field


def words(name):
    return [w.lower() for w in re.findall(r'[A-Z]?[a-z]+|[A-Z]+(?![a-z])|\d+', name)]


def hash_rgb(name):
    return [0x40 + b % 0x80 for b in hashlib.md5(name.encode()).digest()[:3]]


def color_value(name):
    for tok in name.split('_'):
        if re.fullmatch(r'[0-9a-fA-F]{6}|[0-9a-fA-F]{8}', tok) or \
                (re.fullmatch(r'[0-9a-fA-F]{3}', tok) and re.search(r'\d', tok)):
            return '#' + tok
    w = set(words(name))
    rules = [({'white'}, '#FFFFFF'), ({'black'}, '#000000'), ({'transparent'}, '#00000000'),
             ({'text', 'txt', 'font'}, '#999999' if w & {'gray', 'grey', 'hint', 'light'}
              else '#333333'),
             ({'bg', 'background'}, '#F5F5F5'), ({'red'}, '#E53935'),
             ({'blue', 'theme', 'main', 'primary'}, '#2F6BFF'), ({'green'}, '#43A047'),
             ({'orange', 'yellow'}, '#FB8C00'), ({'line', 'divider'}, '#E0E0E0')]
    for keys, value in rules:
        if w & keys:
            return value
    return '#%02X%02X%02X' % tuple(hash_rgb(name))


def dimen_value(name):
    m = re.search(r'(?:^|_)(\d+)(?:_(\d+))?(dp|sp|px)?(?=_|$)', name)
    if not m:
        return '16dp'
    num = m.group(1) + ('.' + m.group(2) if m.group(2) else '')
    w = words(name)
    unit = m.group(3) or next((u for u in ('dp', 'sp', 'px') if u in w), None)
    if not unit:
        unit = 'sp' if re.search('text|font|size', name, re.I) else 'dp'
    return num + unit


def string_value(name):
    text = 'Elsavia TJ' if name == 'app_name' else name.replace('_', ' ')
    text = text[:1].upper() + text[1:]
    text = text.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    text = escape(text.replace('%', '\\u0025'))
    return '\\' + text if text[:1] in '@?' else text


def style_body(name, dotted, styles):
    low = name.lower()
    parent, items = None, []
    if 'theme' in low:
        parent = 'Theme.AppCompat.Light.NoActionBar'
    elif 'anim' in low:
        parent = '@android:style/Animation'
    elif 'dialog' in low or 'sheet' in low:
        parent = 'Theme.AppCompat.Light.Dialog'
        items.append(('windowNoTitle', 'true'))
    if parent and ('transparent' in low or 'translucent' in low) and 'Animation' not in parent:
        items += [('android:windowIsTranslucent', 'true'),
                  ('android:windowBackground', '@android:color/transparent')]
    if '.' in dotted and dotted.rsplit('.', 1)[0] in styles:
        parent = None  # aapt takes the parent from the prefix
    elif '.' in dotted and parent is None:
        parent = ''  # the prefix is no style here, so say there is no parent
    attr = '' if parent is None else ' parent="%s"' % parent
    if not items:
        return '    <style name="%s"%s />' % (dotted, attr)
    return '\n'.join(['    <style name="%s"%s>' % (dotted, attr)] +
                     ['        <item name="%s">%s</item>' % i for i in items] + ['    </style>'])


def png(rgb, size=24):
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + \
            struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    raw = (b'\x00' + bytes(rgb) * size) * size
    header = struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)  # 8-bit RGB
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', header)
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def image_rgb(name):
    base = next((name[:-len(s)] for s in PRESSED if name.endswith(s)), None)
    return [c * 6 // 10 for c in hash_rgb(base)] if base else hash_rgb(name)


def worded_png(name, word, size):
    """Redraws the name's solid placeholder at size px with word centred, in the largest font that
    fits (on one line or one word a line, at most 20 px), black or white, whichever contrasts more."""
    from PIL import Image, ImageDraw, ImageFont
    path = next(p for p in (os.path.join(RES, d, name + '.png') for d in ('drawable', 'mipmap'))
                if os.path.exists(p))
    rgb = Image.open(path).convert('RGB').getpixel((0, 0))
    lum = sum(k * ((c / 255) / 12.92 if c <= 10 else ((c / 255 + 0.055) / 1.055) ** 2.4)
              for k, c in zip((0.2126, 0.7152, 0.0722), rgb))
    ink = (0, 0, 0) if (lum + 0.05) / 0.05 > 1.05 / (lum + 0.05) else (255, 255, 255)
    img = Image.new('RGB', size, rgb)
    draw = ImageDraw.Draw(img)
    room = [n - 2 * max(2, min(size) // 16) for n in size]

    def box(text, px):
        return draw.multiline_textbbox((0, 0), text, ImageFont.truetype(FONT, px), spacing=0,
                                       align='center')

    def fits(text, px):
        b = box(text, px)
        return b[2] - b[0] <= room[0] and b[3] - b[1] <= room[1]

    px, text = max((next(px for px in range(min(size[1], 20), 0, -1) if fits(t, px)), t)
                   for t in {word, word.replace(' ', '\n')})
    b = box(text, px)
    draw.multiline_text(((size[0] - b[2] - b[0]) / 2, (size[1] - b[3] - b[1]) / 2), text, ink,
                        ImageFont.truetype(FONT, px), spacing=0, align='center')
    img.save(path)


def write(rel, text, mode='w'):
    path = os.path.join(RES, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, mode, **({} if 'b' in mode else {'encoding': 'utf-8'})) as f:
        f.write(text)


def resources(lines):
    return '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % \
        '\n'.join(lines)


def xml_file(body):
    return '<?xml version="1.0" encoding="utf-8"?>\n' + body


def read_pins(notes):
    """type -> {field name: id}, from tjapp's R$*.java, then the other packages' R classes."""
    pins = {}
    for fn in sorted(os.listdir(TJ)):
        m = re.fullmatch(r'R\$(\w+?)(\.\d+)?\.java', fn)
        if m and m.group(1) != 'styleable':
            for n, v in int_fields(java(os.path.join(TJ, fn))):
                pins.setdefault(m.group(1), {})[n] = v
    for rel in OTHER_R:
        parts = re.split(r'\bclass\s+(\w+)', java(os.path.join(JAVA, rel)))
        for rtype, body in zip(parts[1::2], parts[2::2]):
            for n, v in int_fields(body):
                cur = pins.setdefault(rtype, {})
                owner = next((k for k, x in cur.items() if x == v), None)
                if n in cur and cur[n] != v:
                    notes.append('conflict %s/%s: %s has 0x%08x, kept 0x%08x'
                                 % (rtype, n, rel, v, cur[n]))
                elif n not in cur and owner:
                    notes.append('conflict %s 0x%08x: %s names it %s, kept %s'
                                 % (rtype, v, rel, n, owner))
                else:
                    cur[n] = v
    return pins


def read_styleables(notes):
    """Returns (styleable -> attr names in index order, constant -> attr, attr -> id)."""
    s = java(os.path.join(TJ, 'R$styleable.java'))
    arrays = {n: [int(x, 0) for x in re.findall(r'0[xX][0-9a-fA-F]+|\d+', body)] for n, body in
              re.findall(r'int\[\]\s+(\w+)\s*=\s*new\s+int\[\]\s*\{([^}]*)\}', s)}
    arrays.update({n: [] for n in re.findall(r'int\[\]\s+(\w+)\s*=\s*new\s+int\[0\]', s)})
    styleables = {n: [None] * len(v) for n, v in arrays.items()}
    const_attr, attrs = {}, {}
    for c, i in int_fields(s):
        x = max((a for a in arrays if c.startswith(a + '_')), key=len)
        a, v = c[len(x) + 1:], arrays[x][i]
        if v >> 24 == 0x01:  # X_android_enabled -> android:enabled
            a = 'android:' + a[len('android_'):]
        elif attrs.setdefault(a, v) != v:
            notes.append('conflict attr/%s: 0x%08x in %s, kept 0x%08x' % (a, v, x, attrs[a]))
        styleables[x][i] = a
        const_attr[c] = a
    for x, v in sorted(arrays.items()):  # aapt sorts each array by attr id
        if v != sorted(v) or None in styleables[x]:
            notes.append('styleable %s: aapt order (sorted ids) differs from the indices' % x)
    return styleables, const_attr, attrs


def guess_formats(const_attr):
    """attr -> set of formats, from TypedArray getters called with R.styleable.X_attr."""
    formats = {}
    for d, _, files in os.walk(JAVA):
        for fn in files:
            if fn.endswith('.java') and not fn.startswith('R$'):
                text = java(os.path.join(d, fn))
                for meth, c in re.findall(r'\.(get\w+)\(\s*R[.$]styleable\.(\w+)', text):
                    if meth in METHOD_FORMAT and c in const_attr:
                        found = formats.setdefault(const_attr[c], set())
                        found.update(METHOD_FORMAT[meth].split('|'))
    return formats


def main():
    notes = []
    pins = read_pins(notes)
    styleables, const_attr, pins['attr'] = read_styleables(notes)
    # aapt v1 aborts unless attr is the first type (0x7f01): attrs keep their entry, not their type
    # byte (no code uses an attr id as a number; the styleable arrays are regenerated).
    pins['attr'] = {n: (v & 0xff00ffff) | 0x00010000 for n, v in pins['attr'].items()}
    formats = guess_formats(const_attr)
    for rtype in sorted(pins):
        by_id = {}
        for n, v in pins[rtype].items():
            by_id.setdefault(v, []).append(n)
        notes += ['conflict %s 0x%08x named %s' % (rtype, v, ns)
                  for v, ns in sorted(by_id.items()) if len(ns) > 1]

    own, lib = [], []
    for rtype in sorted(set(pins) - {'layout'}):  # a layout is pinned where its file is written
        for n, v in sorted(pins[rtype].items(), key=lambda kv: kv[1]):
            name = style_name(n) if rtype == 'style' else n
            line = '    <public type="%s" name="%s" id="0x%08x" />' % (rtype, name, v)
            (lib if is_lib(rtype, n) else own).append(line)
    write('values/public.xml', resources(own))
    write('values/public_lib.xml', resources(
        ['    <!-- Defined by AAR libraries (and layouts not written yet): add their res to'
         ' aapt\n         before using this file. -->'] + lib))

    def names(rtype):
        return sorted(n for n in pins.get(rtype, {}) if not is_lib(rtype, n))

    def values(rel, fmt, fn, rtype):
        write(rel, resources(fmt % (n, fn(n)) for n in names(rtype)))

    write('values/ids.xml', resources('    <item type="id" name="%s" />' % n for n in names('id')))
    values('values/strings.xml', '    <string name="%s">%s</string>', string_value, 'string')
    values('values/colors.xml', '    <color name="%s">%s</color>', color_value, 'color')
    values('values/dimens.xml', '    <dimen name="%s">%s</dimen>', dimen_value, 'dimen')
    dotted = {style_name(n) for n in names('style')}
    write('values/styles.xml',
          resources(style_body(n, style_name(n), dotted) for n in names('style')))
    lines = []
    for a in names('attr'):
        fmt = SHARED_ATTR_FORMAT.get(a) or \
            '|'.join(f for f in FORMAT_ORDER if f in formats.get(a, FORMAT_ORDER))
        lines.append('    <attr name="%s" format="%s" />' % (a, fmt))
    for x in sorted(styleables):
        lines.append('    <declare-styleable name="%s">' % x)
        lines += ['        <attr name="%s" />' % a for a in styleables[x] if a not in LIB_ATTRS]
        lines.append('    </declare-styleable>')
    write('values/attrs.xml', resources(lines))

    for rtype in ('drawable', 'mipmap'):
        for n in names(rtype):
            write('%s/%s.png' % (rtype, n), png(image_rgb(n)), 'wb')
    for size, words in WORDS.items():
        for n, word in words.items():
            worded_png(n, word, size if isinstance(size, tuple) else (size, size))
    for n in names('xml'):
        write('xml/%s.xml' % n, xml_file(XML.get(n, '<resources />\n')))
    for n in names('menu'):
        items = ''.join('    <item android:id="@id/%s" android:title="%s" />\n'
                        % (i, i.split('_', 1)[1].title()) for i in MENUS.get(n, []))
        write('menu/%s.xml' % n, xml_file('<menu xmlns:android='
                                          '"http://schemas.android.com/apk/res/android">\n'
                                          + items + '</menu>\n'))
    for n in names('raw'):
        ext, body = RAW.get(n, ('txt', ''))
        write('raw/%s.%s' % (n, ext), body)

    for rtype in sorted(pins):
        print('%-9s %5d pinned, %4d of them in public_lib.xml'
              % (rtype, len(pins[rtype]), sum(is_lib(rtype, n) for n in pins[rtype])))
    print('styleable %5d' % len(styleables))
    print('\n'.join(notes) or 'no conflicts; every styleable keeps its index order')
    bad = [n for t in ('drawable', 'mipmap', 'xml', 'menu', 'raw') for n in names(t)
           if not re.fullmatch(r'[a-z0-9_]+', n)]
    if bad:
        print('names not valid as file names:', bad)


if __name__ == '__main__':
    main()
